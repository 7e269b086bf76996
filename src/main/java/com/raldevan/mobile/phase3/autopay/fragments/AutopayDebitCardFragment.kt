/*
 * Shows the outcome screen after an autopay settings change, with a title and description the view
 * model derives from the fragment arguments. It offers two buttons, each logging an analytics
 * action first. Try again sends the arguments back as the "AUTO_PAY_TRY_AGAIN" fragment result and
 * pops this screen. Back to pay bill lets the view model choose between returning to the pay bill
 * fragment directly or fetching autopay configurations, and that fetch ends at the pay bill
 * fragment through the eligibility checker. Connectivity and loading updates reach the view model
 * and progress UI only while the view lifecycle is resumed.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.api.ApiServiceProvider
import app.binding.AutoPayModifyConfirmationBinding
import app.logging.EventBus
import app.logging.UiText as StringValue
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.autopay.viewmodels.APModifySettingsConfirmationViewModel
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnSingleClickListener

class AutopayDebitCardFragment : BaseAutopayDebitCardFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView so no view is held after destruction; every
     * access goes through a null-safe call.
     */
    private var binding: AutoPayModifyConfirmationBinding? = null
    private val viewModel: APModifySettingsConfirmationViewModel by viewModels()

    /**
     * Built on first use, when the configuration fetch receives it; completion and error both run
     * the same navigation, so the check result never changes where the user ends up.
     */
    private val settingsRefreshViewModel: AutoPayEligibilityChecker by lazy {
        object : AutoPayEligibilityChecker(app) {
            override fun onAllChecksComplete() {
                popToPayBillHomePageAndRefresh()
            }

            override fun onCheckError(error: Throwable) {
                popToPayBillHomePageAndRefresh()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AutoPayModifyConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        // Host activity goes to the L2 view state once this screen's view is gone
        (hostActivity as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.L2)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the host gets the page title again after returning from another
        // screen.
        showHostError(viewModel.pageTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has set binding, so the callback can fill both text views.
        viewModel.initialize(arguments) { title, description ->
            setTitleAndDescription(title, description)
        }
        observeConnectivity()
        observeState()
        configureToolbar()
        setupButtons()
    }

    /**
     * Exposes the same title that onResume passes to the host.
     */
    fun currentPageTitle(): String {
        return viewModel.pageTitle
    }

    private fun setTitleAndDescription(title: StringValue, description: StringValue) {
        binding?.run {
            tvAutoPayConfirmationTitle.text = title.resolve(context)
            tvAutoPayConfirmationDescription.text = description.resolve(context)
        }
    }

    private fun trackScreenAction(
        linkName: String,
        modalName: String
    ) {
        AnalyticsTracker.trackAction(
            context,
            linkName,
            modalName,
            String.getEmptyString()
        )
    }

    private fun setupButtons() {
        binding?.run {
            btnTryAgain.setOnSingleClickListener {
                handleTryAgain()
            }
            btnBackToPayBill.setOnSingleClickListener {
                onBackToPayBillClicked()
            }
        }
    }

    private fun configureToolbar() {
        (hostActivity as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.L3)
        applyHostOption(BaseActivity.ToolbarMode.L3)
    }

    private fun handleTryAgain() {
        // The pair is destructured as link name and modal name for the analytics call.
        val (linkName, modalName) = viewModel.errorTitleAndDescription
        context?.let { ctx ->
            trackScreenAction(linkName.resolve(ctx), modalName.resolve(ctx))
        }

        hostActivity?.let { activity ->
            val bundle = arguments ?: bundleOf()
            setFragmentResult(
                "AUTO_PAY_TRY_AGAIN",
                bundle
            )
            // The result is set before the pop, so it is queued for its listener while this
            // fragment is removed.
            FragmentHelper.popBackStackImmediateIfNotSaved(activity)
        }
    }

    private fun observeConnectivity() {
        connectionLiveData.observe(viewLifecycleOwner) { hasNetwork ->
            if (isResumed(viewLifecycleOwner)) {
                viewModel.connectivityState.value = hasNetwork
            }
        }
        // Seeds the state from a direct check so it holds a value before any change arrives; it is
        // null when there is no context.
        viewModel.connectivityState.value = context?.let { isConnected(it) }
    }

    private fun observeState() {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { shouldStart ->
            if (isResumed(viewLifecycleOwner) && isNotNull(shouldStart)) {
                if (shouldStart) startProgress() else hideProgressBar()
            }
        }

        viewModel.pageNameLiveData.observe(viewLifecycleOwner) { pageName ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            showPageAlert(pageName)
        }

        // Unlike the other observers, this one tracks analytics without checking the resumed
        // state.
        viewModel.errorTitleLiveData.observe(viewLifecycleOwner) { (linkName, modalName) ->
            trackScreenAction(linkName.resolve(context), modalName.resolve(context))
        }
    }

    private fun showPageAlert(pageName: StringValue) {
        // The resolved page name fills both the second and the last argument.
        showAlertDialog(
            getString(R.string.category),
            pageName.resolve(context),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            pageName.resolve(context)
        )
    }

    private fun popToPayBillHomePageAndRefresh() {
        // The event is posted before the other fragments are removed.
        EventBus.post(12)

        // The tag lookup can return null when no pay bill fragment is in the manager or there is
        // no activity.
        val payBillFragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.pay_bill))
        FragmentHelper.removeOtherFragments(hostActivity, payBillFragment)
    }

    private fun navigateBackToPayBIll() {
        // Same navigation as popToPayBillHomePageAndRefresh but without posting the event.
        val payBillFragment: Fragment? =
            activity?.supportFragmentManager?.findFragmentByTag(getString(R.string.pay_bill))
        FragmentHelper.removeOtherFragments(hostActivity, payBillFragment)
    }

    private fun onBackToPayBillClicked() {
        val (linkName, modalName) = viewModel.backButtonErrorTitleAndDescription
        context?.let { ctx ->
            trackScreenAction(linkName.resolve(ctx), modalName.resolve(ctx))
        }

        // The view model decides which of the two lambdas runs; only the second makes a network
        // call.
        viewModel.onActionClicked(
            navigateBackToPayBill = { navigateBackToPayBIll() },
            callAutoPayConfigApi = {
                val paymentService = ApiServiceProvider.getInstance(app).profileHelper
                viewModel.fetchAutoPayConfigurations(
                    paymentApiHelper = paymentService,
                    showNoInternetDialog = { showNoInternetError() },
                    cardEligibilityApiCallHelper = settingsRefreshViewModel,
                    popToPayBillHomePageAndRefresh = { popToPayBillHomePageAndRefresh() }
                )
            }
        )
    }

    companion object {
        /**
         * The bundle becomes the arguments used by initialize and sent back on try again.
         */
        fun newInstance(bundle: Bundle): AutopayDebitCardFragment {
            return AutopayDebitCardFragment().apply { arguments = bundle }
        }
    }
}

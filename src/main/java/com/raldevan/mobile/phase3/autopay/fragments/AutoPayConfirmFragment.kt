/*
 * Shows the autopay setup confirmation screen. It inflates the binding, gives the view model a
 * string resolver and the fragment's arguments, then renders the summary, status card, banner text
 * and analytics that the view model's LiveData emit. Each view-model observer is tied to the view
 * lifecycle and ignores values that arrive while the view is not resumed or that are null. Tapping
 * done logs an action and asks the view model to enroll, passing an eligibility checker and a
 * callback that both lead to popToPayBillHomePageAndRefresh.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import app.api.ApiServiceProvider
import app.autopay.AutoPayConfirmDetails
import app.binding.SetUpAutoPayConfirmationBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.autoPayBill.utils.AutoPayEligibilityChecker
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.autopay.viewmodels.SetupAutoPayConfirmViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.AppUtils.buildTrademarkText
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag
import app.logging.EventBus
import app.ui.base2.BaseActivity

class AutoPayConfirmFragment : BaseAutoPayConfirmFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so every helper reaches views through safe
     * calls and does nothing once the view is gone.
     */
    private var binding: SetUpAutoPayConfirmationBinding? = null

    private val viewModel by viewModels<SetupAutoPayConfirmViewModel>()

    /**
     * Built on first use and reused across repeated taps. Completion and error both call
     * popToPayBillHomePageAndRefresh, so the screen closes whatever the eligibility checks return.
     */
    private val dashboardObser by lazy {
        object : AutoPayEligibilityChecker(app) {

            override fun onAllChecksComplete() {
                popToPayBillHomePageAndRefresh()
            }

            override fun onCheckError(error: Throwable) {
                popToPayBillHomePageAndRefresh()
            }
        }
    }

    /**
     * Changes the status text, shows the update message and relabels the done button with the
     * given strings.
     */
    private fun showBannerText(
        toasterBody: String,
        buttonText: String,
    ) {
        binding?.apply {
            layoutAutoPaySetupStatus.tvAutoPaySetupStatus.setText(toasterBody)
            tvUpdateMessage.setVisibilityByFlag(true)
            btnDone.setText(buttonText)
        }
    }

    private fun trackSubcategoryEvent(
        subcategory: String,
        subSubCategory: String,
    ) {
        context?.let {
            AnalyticsHelper.trackAction(it, subcategory, subSubCategory, String.getEmptyString())
        }
    }

    private fun trackCategoryEvent(
        category: String,
        subcategory: String,
    ) {
        context?.let {
            AnalyticsHelper.trackStateWithSubCategories(
                it,
                getString(R.string.category),
                category,
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                subcategory,
            )
        }
    }

    /**
     * image and imageBackground are resource ids, because they go to setImageResource and
     * ContextCompat.getDrawable. The label is set only when a base activity is available.
     */
    private fun updateStatusCard(
        image: Int,
        imageBackground: Int,
        label: String,
    ) {
        binding?.layoutAutoPayStartDateInformation?.let { info ->
            info.ivAutoPayStatusInfo.setImageResource(image)
            getBaseActivity()?.let {
                info.tvAutoPayStartDateInfo.text = buildTrademarkText(label, it)
            }
            info.statusLayout.background =
                ContextCompat.getDrawable(
                    requireContext(),
                    imageBackground,
                )
        }
    }

    /**
     * Returns early when the view is gone. Only payFrom and payTo get spelled content
     * descriptions; the amount and date keep their plain text.
     */
    private fun renderSummary(details: AutoPayConfirmDetails) {
        val root = binding?.paymentDetailsLayout ?: return
        root.payFrom.text = details.payFrom
        AccessibilityUtils.setSpelledContentDescription(root.payFrom)
        root.payTo.text = details.payTo
        AccessibilityUtils.setSpelledContentDescription(root.payTo)
        root.payAmt.text = details.paymentAmount
        root.payOn.text = details.payOn
    }

    private fun bindContinueClick() {
        binding?.btnDone?.apply {
            setOnClickListener { submitAutoPay() }
            AccessibilityUtils.setButtonRoleDescription(this)
        }
    }

    private fun observeConnectionAndEvents() {
        // Connectivity changes reach enrollmentState only while the view is resumed.
        connectionLiveData.observe(viewLifecycleOwner) { connected ->
            if (isResumed(viewLifecycleOwner)) {
                viewModel.enrollmentState.value = connected
            }
        }
        // Seeds enrollmentState with the current connectivity before any change arrives. The value
        // is null when the fragment has no context.
        viewModel.enrollmentState.value = context?.isConnected()
    }

    private fun observeViewModel() {
        observeRequestState(viewModel)
        viewModel.autoPayDetailsLiveData.observe(viewLifecycleOwner) { details ->
            if (isResumed(viewLifecycleOwner) && isNotNull(details)) {
                renderSummary(details)
            }
        }
        viewModel.bannerLiveData.observe(viewLifecycleOwner) { banner ->
            if (isResumed(viewLifecycleOwner) && isNotNull(banner)) {
                // The banner triple holds the status image id, the background id and the label
                // text, in that order.
                updateStatusCard(
                    banner.first,
                    banner.second,
                    banner.third,
                )
            }
        }
        viewModel.messageLabelsLiveData.observe(viewLifecycleOwner) { labels ->
            if (isResumed(viewLifecycleOwner) && isNotNull(labels)) {
                // Both labels are resolved against the current context into the category and
                // subcategory used for state tracking.
                trackCategoryEvent(
                    labels.first.resolve(context),
                    labels.second.resolve(context),
                )
            }
        }
        viewModel.toastMessagesLiveData.observe(viewLifecycleOwner) { messages ->
            if (isResumed(viewLifecycleOwner) && isNotNull(messages)) {
                showBannerText(messages.first, messages.second)
            }
        }
    }

    /**
     * Maps loading true to the progress indicator and false to hiding it. Error responses and
     * messages go to the inherited onErrorResponse and onError handlers.
     */
    private fun observeRequestState(viewModel: SetupAutoPayConfirmViewModel) {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { loading ->
            if (isResumed(viewLifecycleOwner) && isNotNull(loading)) {
                if (loading == true) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        viewModel.response.observe(viewLifecycleOwner) { response ->
            if (isResumed(viewLifecycleOwner) && response != null) {
                onErrorResponse(response)
            }
        }
        viewModel.message.observe(viewLifecycleOwner) { message ->
            if (isResumed(viewLifecycleOwner) && message != null) {
                onError(message)
            }
        }
    }

    private fun submitAutoPay() {
        val subCategory = getString(R.string.sub_category_setup_autopay_confirmation)
        val subSubCategory = getString(R.string.sub_sub_category_clicked_done)
        trackSubcategoryEvent(subCategory, subSubCategory)
        // Arguments in order: the profile helper, a no-internet callback, the eligibility checker,
        // and the refresh callback that the view model can invoke directly.
        viewModel.enrollAutoPay(
            ApiServiceProvider.getInstance(app).profileHelper,
            { showNoInternetError() },
            this.dashboardObser,
            ::popToPayBillHomePageAndRefresh,
        )
    }

    private fun popToPayBillHomePageAndRefresh() {
        // Posts this event before the pay bill fragment is looked up by its tag string.
        EventBus.post(12)
        val payBillFragment =
            activity?.supportFragmentManager?.findFragmentByTag(
                getString(R.string.pay_bill),
            )
        // The pay bill fragment found by tag is handed over as the fragment to keep. It is null if
        // no fragment has that tag.
        FragmentHelper.removeOtherFragments(getBaseActivity(), payBillFragment)
    }

    companion object {
        /**
         * Stores the bundle as arguments. handleResultBundle reads it in onViewCreated.
         */
        fun newInstance(bundle: Bundle): AutoPayConfirmFragment =
            AutoPayConfirmFragment().also { fragment ->
                fragment.arguments = bundle
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(childFragmentManager)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = SetUpAutoPayConfirmationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        (getBaseActivity() as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.TWO_LINE)
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Registered before the observers and handleResultBundle, so the view model can turn
        // resource ids into text for what it emits.
        viewModel.initStringResolver(::getString)
        observeConnectionAndEvents()
        observeViewModel()
        bindContinueClick()
        (getBaseActivity() as? PayBillActivityNew)?.setViewState(BaseActivity.ToolbarMode.ONE_LINE)
        applyHostOption(BaseActivity.ToolbarMode.ONE_LINE)
        // Runs last, after the resolver and observers are set up, so whatever values it produces
        // are rendered by the observers above.
        viewModel.handleResultBundle(arguments)
    }
}

/*
 * Shows the result screen of an auto-pay cancellation. The view binding is created in onCreateView
 * and cleared in onDestroyView. When the view is created, the fragment starts observing the view
 * model, wires the three buttons, and hands its argument bundle to the view model. Along with the
 * bundle it passes callbacks that track the screen, set the toolbar title and fill in the status
 * icon and texts. The toolbar title is kept in a field so onResume can show it again. Button taps
 * send analytics actions, then post an event, clear other fragments around the pay-bill fragment,
 * or pop the back stack.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase3.autopay.viewmodels.PaymentCancelStatusViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setVisibilityByFlag
import app.binding.AutoPayCancelStatusBinding
import app.logging.EventBus as AppEvents

class AutoPayCancelFragment : BaseAutoPayCancelFragment() {

    /**
     * Reset to null in onDestroyView, so every use goes through binding?.apply and does nothing
     * once the view is gone.
     */
    private var binding: AutoPayCancelStatusBinding? = null

    private val viewModel: PaymentCancelStatusViewModel by viewModels()

    /**
     * Holds the last non-null title from the view model and starts empty; onResume passes it to
     * showHostError so the title is applied again each time the screen resumes.
     */
    private var toolbarTitle = String.getEmptyString()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = AutoPayCancelStatusBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        // Restores the L2 toolbar only when the host is a PayBillActivityNew, undoing the L3 mode
        // that configurePayBillActivity set.
        if (baseActivity is PayBillActivityNew) {
            (baseActivity as PayBillActivityNew).setViewState(BaseActivity.ToolbarMode.L2)
        }
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showHostError(toolbarTitle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        setupClickListeners()
        initCancelFlow()
    }

    /**
     * A null title leaves the stored field unchanged but is still passed to showHostError, so what
     * is shown and what onResume later shows can differ.
     */
    private fun updateToolBarTitle(toolbarTitle: String?) {
        if (toolbarTitle != null) {
            this.toolbarTitle = toolbarTitle
        }
        showHostError(toolbarTitle)
    }

    /**
     * Returns the view model's own title, not the field this fragment keeps.
     */
    fun getAutoPayStatus(): String = viewModel.toolbarTitle

    /**
     * Missing arguments and a missing key both give false.
     */
    fun isAutoPayCancelled() = arguments?.getBoolean(
        "BUNDLE_KEY_AUTO_PAY_CANCELLED",
        false
    ) ?: false

    private fun showLoadingState() {
        binding?.apply {
            groupAutoPaySuccess.setVisibilityByFlag(true)
            btnDone.setVisibilityByFlag(false)
        }
    }

    private fun setupClickListeners() {
        binding?.apply {
            btnDone.apply {
                contentDescription = getString(R.string.done_btn)
                setOnClickListener { confirmCancelAutoPay() }
            }

            btnSetupNewAutoPay.apply {
                setOnClickListener { handleSetupNewAutoPay() }
                AccessibilityUtils.setButtonRoleDescription(this)
            }

            btnBackToPayBill.apply {
                setOnClickListener { handleDoneClicked() }
                AccessibilityUtils.setButtonRoleDescription(this)
            }
        }
    }

    private fun initCancelFlow() {
        configurePayBillActivity()
        applyHostOption(BaseActivity.ToolbarMode.L3)
        viewModel.handleCancelStatusBundle(
            arguments,
            ::trackAdobeScreen,
            ::updateToolBarTitle,
            ::updateAutoPayCancelStatus
        )
    }

    private fun observeViewModel() {
        // Lets the view model turn string resource ids into text through this fragment.
        viewModel.bindStringValue { id -> getString(id) }
        // Reacts only while the view lifecycle is resumed and the value is non-null; true and
        // false are treated alike, so any non-null value shows the success group and hides Done.
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) { isLoading ->
            if (viewLifecycleOwner.isResumed() && isLoading.isNotNull()) {
                showLoadingState()
            }
        }
    }

    private fun handleDoneClicked() {
        val subCategory = getString(R.string.subcategory_cancel_autopay_success_confirmed)
        val subSubCategory = getString(R.string.sub_sub_category_clicked_done)
        trackAdobeAction(subCategory, subSubCategory)
        finishCancelFlow()
    }

    private fun confirmCancelAutoPay() {
        // The view model picks the branch: coming from the update screen ends the whole cancel
        // flow, otherwise only this screen is popped.
        viewModel.onDoneClicked(::trackAdobeAction) { isFromUpdateScreen ->
            if (isFromUpdateScreen) {
                finishCancelFlow()
            } else {
                navigateBack()
            }
        }
    }

    private fun handleSetupNewAutoPay() {
        val subCategory = getString(R.string.subcategory_cancel_autopay_success_confirmed)
        val subSubCategory = getString(R.string.sub_sub_category_clicked_setup_new_auto_pay_series)
        trackAdobeAction(subCategory, subSubCategory)
        AppEvents.post(20)
    }

    private fun finishCancelFlow() {
        // The event is posted first; the cleanup is then skipped when there is no host activity or
        // no fragment with the pay_bill tag.
        AppEvents.post(15)
        baseActivity?.run {
            // The fragment's getString is named explicitly because inside run the activity is the
            // implicit receiver.
            val payBillFragmentTag = this@AutoPayCancelFragment.getString(R.string.pay_bill)
            supportFragmentManager.findFragmentByTag(payBillFragmentTag)?.let {
                FragmentHelper.removeOtherFragments(this, it)
            }
        }
    }

    private fun navigateBack() {
        baseActivity?.run {
            FragmentHelper.popBackStackImmediateIfNotSaved(this)
        }
    }

    private fun trackAdobeAction(subCategory: String, subSubCategory: String) {
        // The last tracking argument is always empty.
        AnalyticsHelper.trackAction(context, subCategory, subSubCategory, String.getEmptyString())
    }

    private fun trackAdobeScreen(category: String, screenName: String) {
        // Logs the category resource first, then the given category, two empty levels and the
        // screen name.
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            category,
            String.getEmptyString(),
            String.getEmptyString(),
            screenName
        )
    }

    private fun updateAutoPayCancelStatus(iconRes: Int, title: String, info: String) {
        binding?.apply {
            ivAutoPayCancelStatus.setImageResource(iconRes)
            tvAutoPayCancelStatus.text = title
            tvAutoPayCancelInformation.text = info
        }
    }

    private fun configurePayBillActivity() {
        val activity = baseActivity
        // Banner, white status bar and L3 toolbar are set only for PayBillActivityNew hosts, while
        // initCancelFlow also applies L3 through applyHostOption for any host.
        if (activity is PayBillActivityNew) {
            activity.setBannerVisible(true)
            activity.setStatusBarColorRes(R.color.white_color)
            (baseActivity as PayBillActivityNew).setViewState(BaseActivity.ToolbarMode.L3)
        }
    }

    companion object {
        /**
         * The bundle becomes the arguments as given; a null bundle makes isAutoPayCancelled return
         * false.
         */
        fun newInstance(bundle: Bundle?) = AutoPayCancelFragment().apply {
            arguments = bundle
        }
    }
}

/*
 * Shows the review step before AutoPay is set up or its settings are changed, and turns the
 * confirm tap into view-model requests and fragment navigation. After the view is created,
 * initScreen wires the button, connectivity and LiveData observers, then lets the view model fill
 * the screen from the arguments bundle through callbacks, and only then reads the edit mode into
 * screenType. The observers render labels and terms text, switch between the details layout and a
 * full-screen message, and route navigation events to the confirmation, debit-card or payment
 * fragment. In change-settings mode the button first opens a two-choice dialog; in set-up mode it
 * calls applyNewSettings directly. The analytics helpers branch on screenType and record nothing
 * while it is null.
 */
package com.raldevan.mobile.phase3.autopay.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels

import com.raldevan.base.models.body.yodlee.auth.WebsiteSectionUrl
import com.raldevan.mobile.R
import app.autopay.model.BankAutoPayModel
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.autopay.viewmodels.AutoPayPreviewViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.empty
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setOnClickAction
import com.raldevan.mobile.utils.setVisibilityByFlag

import autopay.AutoPayAction
import autopay.AutoPayEditMode
import app.ui.base2.BaseActivity
import app.cache.ObjectCache
import app.binding.AutoPayPreviewBinding
import app.dialog2.TwoActionConfirmationDialog
import app.dialog3.ConfirmationDialogModel
import app.ui.listener.ValueListener
import app.api.PaymentService
import app.api.ApiServiceProvider
import app.logging.UiText

/**
 * Every view setter goes through the nullable binding, so a setter that runs before onCreateView
 * or after onDestroyView changes nothing.
 */
@Suppress("TooManyFunctions")
class AutoPayPreviewFragment : BaseAutoPayPreviewFragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; clearing it in onDestroyView keeps the
     * fragment from holding on to a destroyed view tree.
     */
    private var binding: AutoPayPreviewBinding? = null
    /**
     * Null until initScreen reads it from the arguments after restoreFromBundle. The when blocks
     * in the tracking methods record nothing for null or for any mode other than SET_UP and
     * CHANGE_SETTINGS.
     */
    private var screenType: AutoPayEditMode? = null
    /**
     * Scoped to this fragment by viewModels(), so it outlives configuration changes that recreate
     * the view.
     */
    private val viewModel: AutoPayPreviewViewModel by viewModels()
    /**
     * Created on first use and then reused by the dialog's cancel path and the try-again listener.
     * initButton instead asks ApiServiceProvider again through a lambda on every call.
     */
    private val paymentApiHelper: PaymentService by lazy {
        ApiServiceProvider.getInstance(app).profileHelper
    }

    companion object {
        /**
         * The bundle is read later by restoreFromBundle and getBundleScreenType to fill the screen and
         * choose the mode.
         */
        fun newInstance(bundle: Bundle): AutoPayPreviewFragment {
            val fragment = AutoPayPreviewFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Set-up path of the button. The lambdas let the view model report a lost connection, fetch
     * the API helper, look up strings and build the due date only when it needs them. The due date
     * comes from the card in CardCache at the moment the lambda is invoked, not when the button
     * was wired.
     */
    private fun initButton() {
        viewModel.applyNewSettings(
            { showNoInternetError() },
            { ApiServiceProvider.getInstance(app).profileHelper },
            { id -> getString(id) },
        ) {
            AppUtils.getDueDateFormatted(
                context,
                CardCache.getSelectedCard().payment.dueDate,
                getString(R.string.of_the_month),
            )
        }
    }

    /**
     * Runs action with the context as receiver only when the fragment is added and has a context.
     * Otherwise the action is dropped, so a tap that lands after the fragment was removed opens no
     * dialog.
     */
    private fun checkIfFragmentAttached(action: Context.() -> Unit) {
        if (!isAdded) return
        context?.let(action)
    }

    /**
     * A new dialog is built from getConfirmationContent on each call and shown at once. No
     * reference to it is kept.
     */
    private fun initButtonAction() {
        val confirmationDialog =
            TwoActionConfirmationDialog(
                TwoActionConfirmationDialog.create(baseActivityContext),
                baseActivity,
                getConfirmationContent(),
                object : ValueListener {
                    // The "No" choice. It is tracked, then the back stack is popped to the entry
                    // tagged "Change AutoPay Settings", and no view-model call is made.
                    override fun onPositionChanged(position: Int) {
                        trackChangeEvent(getString(R.string.sub_sub_subcategory_clicked_no))
                        baseActivity?.let {
                            FragmentHelper.popBackStackTo(
                                it,
                                "Change AutoPay Settings",
                            )
                        }
                    }

                    // The "Yes" choice. It is tracked, then the current AutoPay is cancelled and,
                    // once that succeeds, the same enroll request is sent as in the setup path,
                    // with the due date read from the selected card at call time.
                    override fun onPositionReset(position: Int) {
                        trackChangeEvent(getString(R.string.clicked_yes))
                        viewModel.cancelAutoPay(
                            { showNoInternetError() },
                            paymentApiHelper,
                            { id -> getString(id) },
                        ) {
                            AppUtils.getDueDateFormatted(
                                context,
                                CardCache.getSelectedCard().payment.dueDate,
                                getString(R.string.of_the_month),
                            )
                        }
                    }
                },
            )
        confirmationDialog.showDialog()
    }

    /**
     * Each tap records the summary event first and then branches on isChangeSettings. Change mode
     * tracks the modal page view and opens the confirmation dialog; set-up mode sends the request
     * straight away.
     */
    private fun initSetupButton() {
        binding?.let {
            it.btnSetup.setOnClickAction {
                trackSummaryEvent()
                if (viewModel.isChangeSettings()) {
                    AnalyticsTracker.trackPageView(
                        context,
                        getString(R.string.category),
                        getString(R.string.category_review_autopay_changes),
                        getString(R.string.sub_sub_category_change_autopay_settings_modal),
                        getString(R.string.sub_sub_subcategory_empty),
                        getString(R.string.page_name_change_autopay_settings_modal),
                    )
                    checkIfFragmentAttached { initButtonAction() }
                } else {
                    initButton()
                }
            }
        }
    }

    /**
     * Each observer returns early unless the isResumed check on the view lifecycle passes and the
     * emitted value is non-null. An emission that arrives while the screen is not resumed is
     * therefore not rendered.
     */
    private fun initObservers() {
        with(viewModel) {
            // true shows the progress indicator, false hides it.
            progressVisible.observe(viewLifecycleOwner) { shouldStart ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(shouldStart)) return@observe
                if (shouldStart) {
                    showProgressIndicator()
                } else {
                    hideProgressIndicator()
                }
            }
            // Non-null error replies go to onErrorResponse, and the message stream below goes to
            // onError.
            response.observe(viewLifecycleOwner) { response ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (response == null) return@observe
                onErrorResponse(response)
            }
            message.observe(viewLifecycleOwner) { message ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (message == null) return@observe
                onError(message)
            }
            termsText.observe(viewLifecycleOwner) { text ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(text)) return@observe
                initTermsView(text)
            }
            amountLabel.observe(viewLifecycleOwner) { amount ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(amount)) return@observe
                showPayAmountText(amount)
            }
            cardLabel.observe(viewLifecycleOwner) { cardLabel ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(cardLabel)) return@observe
                showPayToValue(cardLabel)
            }
            // Each event pairs the action to take with the bundle handed to the next screen.
            navigationEvents.observe(viewLifecycleOwner) { payment ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(payment)) return@observe
                manageScreenState(payment.first, payment.second)
            }
            titleMessage.observe(viewLifecycleOwner) { text ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(text)) return@observe
                showPayFromText(text)
            }
            subtitleMessage.observe(viewLifecycleOwner) { uiText ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(uiText)) return@observe
                showActivityText(uiText)
            }
            // The pair's Boolean chooses between the full-screen message and the details form; see
            // handleAutoPayStateChange.
            loadingOverlay.observe(viewLifecycleOwner) { progressData ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(progressData)) return@observe
                handleAutoPayStateChange(progressData)
            }
            // Only the arrival of a non-null value matters. The value itself is ignored.
            refreshRequired.observe(viewLifecycleOwner) { refresh ->
                if (!isResumed(viewLifecycleOwner)) return@observe
                if (!isNotNull(refresh)) return@observe
                refreshParentScreen()
            }
        }
    }

    /**
     * Puts the resolved text on the setup button and marks the button for accessibility. Without
     * an attached activity nothing changes, because the text is resolved against the activity; a
     * null UiText clears the button text.
     */
    private fun showActivityText(uiText: UiText?) {
        val activity = activity ?: return
        binding?.btnSetup?.let {
            it.text = uiText?.resolve(activity)
            AccessibilityUtils.announceAsButton(it)
        }
    }

    /**
     * The resolved label goes into tvPaymentNote, not into the payFrom field that setPayFromValue
     * fills.
     */
    private fun showPayFromText(payFromLabel: UiText) {
        val activity = activity ?: return
        binding?.tvPaymentNote?.text = payFromLabel.resolve(activity)
    }

    /**
     * Reached through the initPayDueDate callback given to restoreFromBundle. It also reveals
     * tvPayonDisc, which nothing in this class hides again.
     */
    private fun showPayDueDate(dueDate: String) {
        binding?.autoPayPreviewDetailsLayout?.let {
            it.paymentDetailsLayout.payOn.text = dueDate
            it.tvPayonDisc.visibility = View.VISIBLE
        }
    }

    /**
     * After the text changes, the content description is refreshed so accessibility services read
     * the new value. showPayAmountText does the same for the amount.
     */
    private fun setPayFromValue(payFrom: String) {
        binding?.autoPayPreviewDetailsLayout?.paymentDetailsLayout?.let {
            it.payFrom.text = payFrom
            AccessibilityUtils.updateContentDescription(it.payFrom)
        }
    }

    private fun showPayAmountText(amount: String) {
        binding?.autoPayPreviewDetailsLayout?.paymentDetailsLayout?.let {
            it.payAmt.text = amount
            AccessibilityUtils.updateContentDescription(it.payAmt)
        }
    }

    private fun showPayToValue(payTo: String) {
        binding?.autoPayPreviewDetailsLayout?.paymentDetailsLayout?.payTo?.text = payTo
    }

    /**
     * Passed to restoreFromBundle as a callback. The description is only ever made visible here,
     * never hidden.
     */
    private fun showCustomAmountDesc() {
        binding?.autoPayPreviewDetailsLayout?.paymentDetailsLayout?.customAmountDesc?.visibility = View.VISIBLE
    }

    /**
     * The plain disclaimer is set first. setTermsLink then gives the same text to
     * AppUtils.setClickableSpan so that the terms part opens the terms page.
     */
    private fun initTermsView(disclaimer: String) {
        binding?.tvAutoPayTermsCondition?.text = disclaimer
        setTermsLink(disclaimer)
    }

    /**
     * Every connectivity change while resumed is copied into loadingStateValue. The current state
     * is also seeded at once, so the view model has a value before the first change arrives;
     * without a context the seed is null.
     */
    private fun observeNetwork() {
        connectionLiveData.observe(viewLifecycleOwner) { connected ->
            if (!isResumed(viewLifecycleOwner)) return@observe
            viewModel.loadingStateValue.value = connected
        }
        viewModel.loadingStateValue.value =
            context?.let {
                isConnected(it)
            }
    }

    /**
     * Order matters here. The click listener, connectivity and observers are wired before
     * restoreFromBundle runs, and screenType is read from the bundle only afterwards. Anything
     * using screenType earlier in this method would see null.
     */
    private fun initScreen() {
        initSetupButton()
        observeNetwork()
        initObservers()
        viewModel.restoreFromBundle(
            arguments,
            ::initPayDueDate,
            { id -> getString(id) },
            ::initPayFromText,
            ::showCustomAmountDesc,
        )

        // Update AutoPay visibility
        updateAutoPayVisibility()
        // Left null when there are no arguments, and then showSetupSummary and the other tracking
        // methods record nothing.
        arguments?.let { bundle -> screenType = viewModel.getBundleScreenType(bundle) }
        showSetupSummary()
    }

    /**
     * Formats the due date of the card currently selected in CardCache, with the of_the_month
     * suffix, and shows it. The same formatting is repeated inside each due-date lambda handed to
     * the view model.
     */
    private fun initPayDueDate() {
        showPayDueDate(
            AppUtils.getDueDateFormatted(
                context,
                CardCache.getSelectedCard().payment.dueDate,
                getString(R.string.of_the_month),
            ),
        )
    }

    /**
     * Joins the bank name and the masked account number with one space, so a bank name "Bank A"
     * gives "Bank A " followed by the masked number. The string is shown and also returned to the
     * view model's caller.
     */
    private fun initPayFromText(model: BankAutoPayModel): String {
        val payFrom =
            String.format(
                "%s %s",
                model.bankName,
                AppUtils.getMaskedAccountNumber(context, model.bankAccountNumber),
            )
        setPayFromValue(payFrom)
        return payFrom
    }

    /**
     * Fixed titles, not string resources. onResume shows one of them each time the screen returns,
     * so the title follows the current mode.
     */
    private fun getReviewTitle() =
        if (viewModel.isChangeSettings()) {
            "Review AutoPay Changes"
        } else {
            "Review Setup Information"
        }

    /**
     * true swaps the details for a full-screen message built from the UiText; false restores the
     * details form. The text is resolved only in the true case.
     */
    private fun handleAutoPayStateChange(result: Pair<Boolean, UiText>) {
        val (condition, data) = result
        if (condition) {
            showSetupError(data.resolve(context))
        } else {
            showSetupForm()
        }
    }

    /**
     * Mirror of showSetupError. It hides the loading layout and shows the details, and only when
     * the host is a PayBillActivityNew it turns the banner back on with a white status bar.
     */
    private fun showSetupForm() {
        binding?.layoutLoading?.rootLayout.setVisibilityByFlag(false)
        binding?.root?.findViewById<View>(R.id.autoPayPreviewDetailsLayout).setVisibilityByFlag(true)
        val activity = baseActivity as? PayBillActivityNew
        activity?.apply {
            setBannerVisible(true)
            setStatusBarColorRes(R.color.white_color)
        }
    }

    /**
     * The bottom container is visible only in change-settings mode and gone otherwise.
     */
    private fun updateAutoPayVisibility() {
        binding?.lyBottomContainer?.visibility = if (viewModel.isChangeSettings()) View.VISIBLE else View.GONE
    }

    /**
     * Adds the next fragment inside layout_container under a back-stack tag, so Back returns to
     * this screen. With no host activity nothing happens.
     */
    private fun navigateToConfirmationScreen(args: Bundle) {
        baseActivity?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                AutoPayConfirmFragment.newInstance(args),
                "AutoPay Confirmation",
            )
        }
    }

    /**
     * Same pattern as navigateToConfirmationScreen, used for CancelAction, with the tag "Set Up
     * AutoPay".
     */
    private fun navigateToSetupScreen(args: Bundle) {
        baseActivity?.let { activity ->
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                AutopayDebitCardFragment.newInstance(args),
                "Set Up AutoPay",
            )
        }
    }

    /**
     * The terms page view is recorded before anything else. It is therefore sent even when no
     * WebsiteSectionUrl is cached and no page opens.
     */
    private fun open() {
        trackSetupScreen()
        (
            ObjectCache.getInstance().get("WEBSITE_SECTION_URL")
                as? WebsiteSectionUrl
        )?.let { url ->
            val intent =
                Intent(activity, WebActivityNew::class.java).apply {
                    // The terms-of-use address from the cached WebsiteSectionUrl, together with a
                    // navigation-fragment extra and a toolbar-title extra for WebActivityNew.
                    putExtra("URL", url.termsOfUse)
                    putExtra(
                        "web_activity_navigation_fragment",
                        "AUTO_PAY_TERMS_CONDITIONS",
                    )
                    putExtra(
                        "ToolBar",
                        getString(R.string.set_up_auto_pay_terms_conditions_title),
                    )
                }
            startActivity(intent)
        }
    }

    /**
     * The back-stack tag comes from KEY_NEXT_SCREEN_TITLE in the bundle and falls back to an empty
     * string when the key is missing.
     */
    private fun navigateToNextScreen(candidate: Bundle) {
        baseActivity?.let { activity ->
            val fragment = PaymentFragment.newInstance(candidate)
            FragmentHelper.addFragmentWithTagToBackStack(
                activity,
                R.id.layout_container,
                fragment,
                candidate.getString("KEY_NEXT_SCREEN_TITLE").orEmpty(),
            )
        }
    }

    /**
     * SetUpAction leads to the confirmation fragment, CancelAction to the debit-card setup
     * fragment and ChangeSettingsAction to the payment fragment. Any other action navigates
     * nowhere. Afterwards, in change-settings mode, the details form is restored whatever the
     * action was.
     */
    private fun manageScreenState(
        state: AutoPayAction,
        payload: Bundle,
    ) {
        when (state) {
            AutoPayAction.SetUpAction -> navigateToConfirmationScreen(payload)
            AutoPayAction.CancelAction -> navigateToSetupScreen(payload)
            AutoPayAction.ChangeSettingsAction -> navigateToNextScreen(payload)
            else -> {}
        }
        if (viewModel.isChangeSettings()) {
            showSetupForm()
        }
    }

    /**
     * The fourth analytics field is always empty for these events.
     */
    private fun trackScreenEvent(
        subCategory: String,
        subSubCategory: String,
    ) {
        AnalyticsTracker.trackEvent(
            context,
            subCategory,
            subSubCategory,
            String.empty(),
        )
    }

    /**
     * Puts the message on the loading layout and uses it as the content description too. It swaps
     * that layout in for the details and moves accessibility focus to the message. A
     * PayBillActivityNew host also hides its banner and uses the grey_e5 status bar.
     */
    private fun showSetupError(message: String) {
        binding?.let {
            it.layoutLoading.tvProgressMessage.text = message
            it.layoutLoading.tvProgressMessage.contentDescription = message
            it.layoutLoading.rootLayout.setVisibilityByFlag(true)
            it.root.findViewById<View>(R.id.autoPayPreviewDetailsLayout).setVisibilityByFlag(false)
            AccessibilityUtils.requestAccessibilityFocus(it.layoutLoading.tvProgressMessage)
        }
        val activity = baseActivity as? PayBillActivityNew
        activity?.apply {
            setBannerVisible(false)
            setStatusBarColorRes(R.color.grey_e5)
        }
    }

    /**
     * Only SET_UP and CHANGE_SETTINGS record a page view, and in each the category string is also
     * used as the page name.
     */
    private fun trackSetupScreen() {
        when (screenType) {
            AutoPayEditMode.SET_UP -> {
                AnalyticsTracker.trackPageView(
                    context,
                    getString(R.string.category),
                    getString(R.string.category_setup_autopay_terms_conditions),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.category_setup_autopay_terms_conditions),
                )
            }
            AutoPayEditMode.CHANGE_SETTINGS -> {
                AnalyticsTracker.trackPageView(
                    context,
                    getString(R.string.category),
                    getString(R.string.category_review_autopay_terms),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.category_review_autopay_terms),
                )
            }
            else -> {}
        }
    }

    /**
     * Click event for the setup button. It is sent before the button branches, with strings chosen
     * by mode.
     */
    private fun trackSummaryEvent() {
        when (screenType) {
            AutoPayEditMode.SET_UP -> {
                trackScreenEvent(
                    getString(R.string.sub_category_setup_autopay_summary),
                    getString(R.string.sub_sub_category_clicked_set_up_autopay),
                )
            }
            AutoPayEditMode.CHANGE_SETTINGS -> {
                trackScreenEvent(
                    getString(R.string.sub_category_review_autopay_changes),
                    getString(R.string.sub_sub_category_clicked_update_autopay),
                )
            }
            else -> {}
        }
    }

    /**
     * Skipped entirely without a context. The category pair is fixed and only the third field, the
     * yes or no choice, varies.
     */
    private fun trackChangeEvent(subSubCategory: String) {
        if (context != null) {
            AnalyticsTracker.trackEvent(
                context,
                getString(R.string.sub_category_review_autopay_changes),
                getString(R.string.sub_subcategory_change_autopay_settings_modal),
                subSubCategory,
            )
        }
    }

    /**
     * The binding is built here and released in onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = AutoPayPreviewBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Work that needs the view lifecycle owner starts here, after super has run.
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        initScreen()
    }

    /**
     * Registered in onCreate rather than with the view, so the listener lasts for the whole
     * fragment life. The ktx helper listens on the parent fragment manager for the
     * AUTO_PAY_TRY_AGAIN key. The received bundle goes to routeConfirmationScreen with the same
     * callbacks as the other request paths.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setFragmentResultListener("AUTO_PAY_TRY_AGAIN") { _, bundle ->
            viewModel.routeConfirmationScreen(
                bundle,
                { showNoInternetError() },
                paymentApiHelper,
                { id -> getString(id) },
            ) {
                AppUtils.getDueDateFormatted(
                    context,
                    CardCache.getSelectedCard().payment.dueDate,
                    getString(R.string.of_the_month),
                )
            }
        }
    }

    /**
     * binding is cleared before super runs, so setters called later find null and do nothing.
     */
    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Reapplies the header on every resume, for example after returning from a screen pushed on
     * top. It uses the title for the current mode and an empty second text.
     */
    override fun onResume() {
        super.onResume()
        showHostMessage(getReviewTitle(), String.empty())
    }

    /**
     * Nothing happens when the host activity is not a BaseActivity.
     */
    fun refreshParentScreen() {
        // A 403/503 reply: the host re-checks the session, which shows the timeout or error dialog.
        (activity as? BaseActivity)?.checkSessionTimeout()
    }

    /**
     * A tap on the link calls open() on this fragment. The look of the link is set in
     * updateDrawState.
     */
    private fun setTermsLink(disclaimerText: String) {
        binding?.tvAutoPayTermsCondition?.let {
            AppUtils.setClickableSpan(
                it,
                disclaimerText,
                getString(R.string.terms),
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        this@AutoPayPreviewFragment.open()
                    }

                    // The "terms" link is drawn bold with no underline. Its colour comes from the
                    // electric_blue colour.
                    override fun updateDrawState(ds: TextPaint) {
                        // super runs first so that the settings below override the default link
                        // look. When no context is available, the colour set by super stays.
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                        ds.typeface = Typeface.DEFAULT_BOLD
                        context?.let { ds.color = ContextCompat.getColor(it, R.color.electric_blue) }
                    }
                },
            )
        }
    }

    private fun showSetupSummary() {
        when (screenType) {
            AutoPayEditMode.SET_UP -> {
                AnalyticsTracker.trackPageView(
                    context,
                    getString(R.string.category),
                    getString(R.string.subcategory_setup_autopay_summary),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.subcategory_setup_autopay_summary),
                )
            }
            AutoPayEditMode.CHANGE_SETTINGS -> {
                AnalyticsTracker.trackPageView(
                    context,
                    getString(R.string.category),
                    getString(R.string.category_review_autopay_changes),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.category_review_autopay_changes),
                )
            }
            else -> {}
        }
    }

    /**
     * Builds a three-part message separated by two_lines, with the middle part bold and coloured.
     * The negative button shows update_auto_pay and the positive one autopay_confirmation_cta_2.
     * Both use white text; the positive button sits on electric_blue and the negative one on a
     * rounded drawable.
     */
    private fun getConfirmationContent() =
        ConfirmationDialogModel.ConfirmationDialogBuilder().setTitle(getString(R.string.autopay_confirmation_title)).setDescription(
            SpannedString(
                SpannableStringBuilder().apply {
                    append(getString(R.string.autopay_confirmation_desc_1))
                    append(getString(R.string.two_lines))
                    // Without a context desc_2 is left out, and the text runs from the first
                    // two_lines straight into the second.
                    context?.let { ctx ->
                        // StyleSpan takes only a style flag, not a font, so desc_2 is bolded
                        // with Typeface.BOLD.
                        val boldStyle = StyleSpan(Typeface.BOLD)
                        // start1 and start2 are both taken before desc_2 is appended, so both
                        // spans cover exactly desc_2. For example, if desc_1 plus two_lines is 40
                        // characters and desc_2 is 25, both spans run from 40 to 65.
                        // SPAN_INCLUSIVE_EXCLUSIVE means text inserted at 40 would take the style
                        // and text added at 65 would not.
                        val start1 = length
                        val color = ForegroundColorSpan(ContextCompat.getColor(ctx, R.color.black_23))
                        val start2 = length
                        append(getString(R.string.autopay_confirmation_desc_2))
                        setSpan(color, start2, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        setSpan(boldStyle, start1, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    }
                    append(getString(R.string.two_lines))
                    append(getString(R.string.autopay_confirmation_desc_3))
                },
            ),
        ).setNegativeButtonTitle(getString(R.string.update_auto_pay)).setPositiveButtonTitle(getString(R.string.autopay_confirmation_cta_2)).setPositiveButtonTextColor(R.color.white_color).setPositiveButtonBackground(R.color.electric_blue).setSemiBoldFont(false).setNegativeButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner).setNegativeButtonTextColor(R.color.white_color).build()
}

/*
 * Shows whether the selected card is enrolled in paperless documents, and lets the user switch
 * enrollment, confirm or change the email and open the terms. User input (the status row, the edit
 * icon, the terms link and dialog buttons) calls into EnrollmentStatusViewModel. The view model
 * answers through many LiveData streams, which observeViewModel sends to handleViewState,
 * handleEnrollmentAction and trackPaperlessAction, and these update the binding, open dialogs or
 * stack fragments in the host's container. The binding exists only between onCreateView and
 * onDestroyView, so every view access is a safe call that does nothing once the view is gone.
 * Three host activity types are handled, each with its own container id and toolbar setter.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels

import app.ui.base2.BaseActivity
import app.logging.AppPreferences
import core.UpdateNotifier
import app.binding.FragmentEnrollmentStatusBinding
import app.dialog3.ConfirmationDialogModel
import app.dialog3.PaperlessIntroDialogModel
import app.dialog2.PaperlessIntroDialog
import app.dialog2.TwoActionConfirmationDialog
import app.ui.listener.ValueListener
import app.paperless.NavDestination
import paperless.ScreenEvent

import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.offernew.Offer
import com.raldevan.mobile.phase2.features.activity.SettingsFeaturesActivity
import com.raldevan.mobile.phase2.services.activity.ServicesActivity
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew
import com.raldevan.mobile.phase3.documentsandstatements.viewmodels.EnrollmentStatusViewModel
import com.raldevan.mobile.phase3.phoneandemail.fragments.UpdateEmailFragment
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.OfferUtils
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.hideFromAccessibility
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.maskEmail
import com.raldevan.mobile.utils.requestAccessibilityFocus
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setLinkText
import com.raldevan.mobile.utils.setOnSingleClickListener
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.utils.setVisibleWhen
import com.raldevan.mobile.utils.showForAccessibility
import com.raldevan.mobile.utils.styleLinkPaint

/**
 * Every host-specific branch below covers ServicesActivity, SettingsFeaturesActivity and
 * DocumentsAndStatementsActivityNew. Any other host gets no toolbar change and no fragment
 * stacking.
 */
class EnrollmentStatusFragment : DocumentsFragmentBaseC() {

    /**
     * Set in onCreateView and cleared in onDestroyView. The nullable getter below makes every
     * later access a no-op once the view is destroyed.
     */
    private var _binding: FragmentEnrollmentStatusBinding? = null
    private val binding get() = _binding

    /**
     * Scoped to this fragment, so its LiveData outlives view recreation but not the fragment
     * itself.
     */
    private val viewModel: EnrollmentStatusViewModel by viewModels()

    /**
     * How long the confirmation banner stays down before showSlideBanner slides it back up, here
     * 2000 ms.
     */
    private val delayMillis = 2000L

    /**
     * Appends the terms sentence, a space and the view-terms label, and only the label gets the
     * clickable span. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge out of the
     * link.
     */
    private fun buildTermsText(): CharSequence {
        val builder = SpannableStringBuilder()
        builder.append(getString(R.string.go_paperless_terms_conditions))
            .append(getString(R.string.empty_space))
            .append(getString(R.string.view_terms), createTermsClickableSpan(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }

    /**
     * Tapping the link records the click and asks the view model for the terms. The answer arrives
     * later as ScreenEvent.ShowTerms on getScreenEvents and ends in openTermsWebPage. Both
     * overrides check isViewAttached because the span can be drawn or tapped while the fragment is
     * tearing down.
     */
    private fun createTermsClickableSpan() = object : ClickableSpan() {
        override fun onClick(widget: View) {
            if (isViewAttached()) {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs),
                    getString(R.string.sub_sub_sub_category_clicked_view_terms)
                )
                viewModel.fetchTermsAndConditions()
            }
        }

        // super applies the default link paint first, then styleLinkPaint restyles it. With no
        // context the default styling stays.
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            if (isViewAttached()) {
                context?.let {
                    styleLinkPaint(ds, it)
                }
            }
        }
    }

    /**
     * attachToRoot is false because the fragment manager attaches the returned root itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentEnrollmentStatusBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * All observers and the network status value are set up before restoreState(arguments), so
     * values the view model posts while restoring already have observers. The result listener is
     * registered last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fourth of the five strings is the empty resource, unlike the change-email and banner
        // calls, which fill that slot.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_documents_statements),
            getString(R.string.sub_category_paperless_docs),
            getString(R.string.empty),
            getString(R.string.pagename_paperless_docs)
        )
        binding?.apply {
            root.showForAccessibility()
        }
        observeEmailPaperlessFlag()
        observeViewModel()
        // arguments may be null when newInstance was given a null bundle.
        viewModel.restoreState(arguments)
        bindClickListeners()
        updateEnrollmentContentDescription()
        registerEmailResultListener()
    }

    /**
     * Puts the host toolbar back to L2 when the view goes away, undoing the L3 switch made by
     * showErrorScreen. Each host type has its own setter name.
     */
    override fun onDestroyView() {
        if (isViewAttached()) {
            when (val activity = activity) {
                is ServicesActivity -> {
                    activity.setHeaderStyle(BaseActivity.ToolbarMode.L2)
                }
                is SettingsFeaturesActivity -> {
                    activity.setScreenType(BaseActivity.ToolbarMode.L2)
                }
                is DocumentsAndStatementsActivityNew -> {
                    activity.setFilter(BaseActivity.ToolbarMode.L2)
                }
            }
        }
        // Cleared before super so that callbacks still pending, such as the banner Handler or span
        // clicks, see a null binding.
        _binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        showHostMessage(getString(R.string.paperless_document), "")
    }

    /**
     * isSecuredCard only picks the description. For example, true gives the secured-card text and
     * false the standard one. The dialog is not cancelable, so it closes only through its two
     * buttons, which showDialog wires to the view model.
     */
    private fun buildTurnOffDialogModel(isSecuredCard: Boolean): ConfirmationDialogModel {
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getString(R.string.turn_off_paperless_docs_title))
            .setDescription(
                getString(
                    if (isSecuredCard) R.string.turn_off_paperless_docs_secured_card_desc
                    else R.string.turn_off_paperless_docs_desc
                )
            )
            .setPositiveButtonTitle(getString(R.string.turn_off_paperless_btn_title))
            .setNegativeButtonTitle(getString(R.string.turn_off_paperless_btn_not_now))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(true)
            .setImageIcon(R.drawable.ic_confirmation_status)
            .build()
    }

    private fun handleEnrollmentAction(action: ScreenEvent) {
        // Handles only the enroll and unenroll results. Every other ScreenEvent goes
        // through screenEvents and handleViewState, and is ignored here.
        when (action) {
            is ScreenEvent.EnrollSuccess -> {
                showPaperlessOnConfirmation()
            }
            is ScreenEvent.TurnOffSuccess -> {
                showPaperlessOffConfirmation()
            }
            else -> {}
        }
    }

    /**
     * Runs after a successful unenroll. It sends fixed codes to UpdateNotifier and
     * OfferUtils.startOfferSync, shows the step message and the off banner, then logs. Unlike the
     * enroll path, it does not call renderEnrollmentState itself.
     */
    private fun showPaperlessOffConfirmation() {
        UpdateNotifier.notifyUpdate(16)
        OfferUtils.startOfferSync(2, app)
        showConfirmationMessage(R.string.ua_document_and_statements_cardholder_unenrollment_confirmation)
        showSlideBanner(getString(R.string.paperless_turned_off))
        logCategoryTracking(
            getString(R.string.category),
            getString(R.string.subcategory_documents_statements),
            getString(R.string.sub_category_paperless_docs),
            getString(R.string.sub_sub_sub_category_paperless_off_banner),
            getString(R.string.page_name_paperless_banner_off)
        )
    }

    /**
     * Runs after a successful enroll. It notifies, shows the on banner, logs, removes the ESIGN
     * offer for the selected card, starts an offer sync and redraws the row as enrolled.
     */
    private fun showPaperlessOnConfirmation() {
        UpdateNotifier.notifyUpdate(16)
        showSlideBanner(getString(R.string.paperless_turned_on))
        logCategoryTracking(
            getString(R.string.category),
            getString(R.string.subcategory_documents_statements),
            getString(R.string.sub_category_paperless_docs),
            getString(R.string.sub_sub_sub_category_paperless_on_banner),
            getString(R.string.page_name_paperless_banner_on)
        )
        // The offer type is passed as the enum ordinal, so reordering Offer.Type would change
        // which type is removed.
        OfferUtils.removeOfferByType(Offer.Type.ESIGN.ordinal, CardUtils.getSelectedCard().cardId)
        OfferUtils.startOfferSync(3, app)
        renderEnrollmentState(true)
    }

    /**
     * Screen events that need UI work. Types not listed, including EnrollSuccess and
     * TurnOffSuccess, are ignored here because they reach handleEnrollmentAction through
     * getNavigationEvents.
     */
    private fun handleViewState(state: ScreenEvent) {
        when (state) {
            is ScreenEvent.MissingEmail -> {
                showFallbackFragment()
            }
            is ScreenEvent.ShowError -> {
                // An empty message from the view model falls back to a fixed generic text, so the
                // snackbar is never blank.
                if (state.message.isEmpty()) {
                    showSnackBar("We were unable to process your request. Please try again.")
                } else {
                    showSnackBar(state.message)
                }
            }
            is ScreenEvent.SecuredCardDialog -> {
                // Logs the turn-off modal view first, then shows the dialog with isEmailPopUp left
                // false, so its first button callback calls showEnrollState(false).
                logModalView(
                    getString(R.string.sub_sub_category_paperless_docs_turn_off_modal),
                    getString(R.string.page_paperless_docs_turn_off_modal)
                )
                showDialog(
                    dialogModel = buildTurnOffDialogModel(state.isSecuredCard)
                )
            }
            is ScreenEvent.EmailPrompt -> {
                logModalView(
                    getString(R.string.sub_sub_category_paperless_docs_confirm_email_modal),
                    getString(R.string.page_paperless_docs_confirm_email_modal)
                )
                // isEmailPopUp = true tells the view model, through showEnrollState, that the
                // button came from the email confirmation rather than the turn-off dialog.
                showDialog(buildEmailConfirmDialog(state.email), isEmailPopUp = true)
            }
            is ScreenEvent.EmailUpdated -> {
                // Updates only the visible masked email. The toggle is left unchanged.
                showMaskedEmail(state.email)
            }
            is ScreenEvent.ToggleState -> {
                renderEnrollmentState(state.isEnrolled)
            }
            is ScreenEvent.EnrollDialog -> {
                openChangeEmailFlow(state.bundle)
            }
            is ScreenEvent.ShowTerms -> {
                openTermsWebPage(state.url, state.version)
            }
            else -> {}
        }
    }

    private fun registerEmailResultListener() {
        // setFragmentResultListener registers on the parent fragment manager with this fragment as
        // lifecycle owner, so results are delivered once it is started. A later registration for
        // the same key replaces this one. The returned bundle goes to the view model with the
        // version string, or an empty string when detached.
        setFragmentResultListener(
            "UPDATE_EMAIL_KEY"
        ) { _, bundle ->
            viewModel.onEmailUpdated(versionWithCode.orEmpty(), bundle)
        }
    }

    private fun handleBackClick(view: View) {
        finishOnBack(view)
    }

    /**
     * Does nothing when url is null. A null terms version is sent as an empty string, and the
     * extra keys are what WebActivityNew receives for this screen.
     */
    private fun openTermsWebPage(url: String?, termsVersion: String?) {
        if (url != null) {
            val intent = Intent(activity, WebActivityNew::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("TERMS_VERSION", termsVersion.orEmpty())
            intent.putExtra(
                "web_activity_navigation_fragment",
                "PAPERLESS_TERMS_CONDITIONS"
            )
            intent.putExtra(
                "ToolBar",
                getString(R.string.terns_and_conditions)
            )
            startActivity(intent)
        }
    }

    /**
     * Logs the change-email page, hides this fragment's content from accessibility because a
     * fragment is stacked over it, then adds UpdateEmailFragment to the back stack in the host's
     * container. For a host outside the three types, the accessibility hide still happens but
     * nothing is added.
     */
    private fun showChangeEmailScreen(bundle: Bundle) {
        val category = getString(R.string.category)
        val subCategory = getString(R.string.subcategory_documents_statements)
        val subsubCategory = getString(R.string.sub_category_paperless_docs)
        val subSubsubcategory = getString(R.string.sub_subsub_category_change_email)
        val page = getString(R.string.pagename_documents_change_email)
        showAlertDialog(category, subCategory, subsubCategory, subSubsubcategory, page)
        binding?.apply {
            root.hideFromAccessibility()
        }
        when (activity) {
            is ServicesActivity -> {
                FragmentHelper.addFragmentToBackStack(
                    activity as AppCompatActivity,
                    R.id.fl_container,
                    UpdateEmailFragment.newInstance(bundle)
                )
            }
            is DocumentsAndStatementsActivityNew -> {
                FragmentHelper.addFragmentToBackStack(
                    activity as AppCompatActivity,
                    R.id.flContainer,
                    UpdateEmailFragment.newInstance(bundle)
                )
            }
            is SettingsFeaturesActivity -> {
                FragmentHelper.addFragmentToBackStack(
                    activity as AppCompatActivity,
                    R.id.layout_container,
                    UpdateEmailFragment.newInstance(bundle)
                )
            }
        }
    }

    /**
     * Forwards connectivity changes into the view model's network status, but only while the view
     * owner is resumed. The direct assignment at the end seeds the current state at setup. It is
     * null when there is no context. LiveData.value must be set on the main thread, which holds
     * here because both run from lifecycle and observer callbacks.
     */
    private fun observeEmailPaperlessFlag() {
        connectionLiveData.observe(viewLifecycleOwner) { isConnected ->
            if (viewLifecycleOwner.isResumed()) {
                viewModel.getNetworkStatus().value = isConnected
            }
        }
        viewModel.getNetworkStatus().value = context?.isConnected()
    }

    /**
     * Non-null server responses go to onErrorResponse and non-null messages to onError. Both are
     * dropped while the view owner is not resumed.
     */
    private fun observeResponseAndErrors(viewModel: EnrollmentStatusViewModel) {
        viewModel.response.observe(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.isResumed() && response != null) {
                onErrorResponse(response)
            }
        }
        viewModel.message.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isResumed() && message != null) {
                onError(message)
            }
        }
    }

    /**
     * Every observer below drops null values, and any value that arrives while
     * viewLifecycleOwner.isResumed() is false. Streams from viewModel.apply are read with the view
     * model as receiver.
     */
    private fun observeViewModel() {
        viewModel.apply {
            getIsLoading().observe(viewLifecycleOwner) { load ->
                if (viewLifecycleOwner.isResumed() && load != null) {
                    if (load) {
                        startProgress()
                    } else {
                        hideProgressBar()
                    }
                }
            }

            // A true value shows the no-internet error. False and null do nothing, so the error is
            // not cleared here.
            getIsUserEnrolled().observe(viewLifecycleOwner) { noInternet ->
                if (viewLifecycleOwner.isResumed() && noInternet != null) {
                    if (noInternet) {
                        showNoInternetError()
                    }
                }
            }

            observeResponseAndErrors(this)

            getScreenEvents().observe(viewLifecycleOwner) { state ->
                if (viewLifecycleOwner.isResumed() && state != null) {
                    handleViewState(state)
                }
            }

            // The pair holds resolvable texts in first and the email in second. Each text is
            // resolved with the current context, and the email is masked by showMaskedEmail.
            getToggleTextsEvents().observe(viewLifecycleOwner) { header ->
                if (viewLifecycleOwner.isResumed() && header.isNotNull()) {
                    val headerText = header.first.headerText.resolve(context)
                    val goPaperless = header.first.goPaperlessText.resolve(context)
                    val description = header.first.descriptionText.resolve(context)
                    showHeaderTexts(
                        goPaperless,
                        headerText,
                        description
                    )
                    showMaskedEmail(header.second)
                }
            }

            // Replaces the content with the embedded error layout and switches the host to its
            // error toolbar.
            getErrorMessage().observe(viewLifecycleOwner) { error ->
                if (viewLifecycleOwner.isResumed() && error.isNotNull()) {
                    showErrorScreen(error.message)
                }
            }

            // Shows the paperless intro dialog built from the model the view model supplies.
            getPrimingEvents().observe(viewLifecycleOwner) { priming ->
                if (viewLifecycleOwner.isResumed() && priming.isNotNull()) {
                    showPaperlessIntro(priming.dialogModel)
                }
            }

            // Enroll and turn-off results arrive here, separate from getScreenEvents.
            getNavigationEvents().observe(viewLifecycleOwner) { action ->
                if (viewLifecycleOwner.isResumed() && action != null) {
                    handleEnrollmentAction(action)
                }
            }

            // Any non-null value just shows the email-changed banner. The value itself is not
            // read.
            getDialogEvents().observe(viewLifecycleOwner) { emailChanged ->
                if (viewLifecycleOwner.isResumed() && emailChanged.isNotNull()) {
                    showSlideBanner(getString(R.string.email_address_changed))
                }
            }

            // Analytics only. Each NavDestination is mapped in trackPaperlessAction.
            getViewState().observe(viewLifecycleOwner) { event ->
                if (viewLifecycleOwner.isResumed() && event != null) {
                    trackPaperlessAction(event)
                }
            }
        }
    }

    /**
     * Used for ScreenEvent.MissingEmail. It hides this view from accessibility and adds
     * PaperlessFallbackFragment to the host's container through addFragmentIfNotSaved, with the
     * same container id per host as showChangeEmailScreen.
     */
    private fun showFallbackFragment() {
        binding?.apply {
            root.hideFromAccessibility()
        }
        when (val activity = activity) {
            is ServicesActivity -> {
                FragmentHelper.addFragmentIfNotSaved(
                    activity,
                    R.id.fl_container,
                    PaperlessFallbackFragment()
                )
            }
            is DocumentsAndStatementsActivityNew -> {
                FragmentHelper.addFragmentIfNotSaved(
                    activity,
                    R.id.flContainer,
                    PaperlessFallbackFragment()
                )
            }
            is SettingsFeaturesActivity -> {
                FragmentHelper.addFragmentIfNotSaved(
                    activity,
                    R.id.layout_container,
                    PaperlessFallbackFragment()
                )
            }
        }
    }

    private fun openChangeEmailFlow(bundle: Bundle) {
        showChangeEmailScreen(bundle)
    }

    /**
     * Sets an initial content description for the status row. renderEnrollmentState later
     * overwrites it through updateEnrollmentHeader.
     */
    private fun updateEnrollmentContentDescription() {
        binding?.apply {
            if (ivEnrollmentStatus.equals(R.drawable.ic_enrollment_off)) {
                clEnrollmentStatus.contentDescription = getString(R.string.enrollment_status_off)
            } else {
                clEnrollmentStatus.contentDescription = getString(R.string.enrollment_status_on)
            }
        }
    }

    /**
     * Runs only when the fragment is added and both a context and baseActivity exist; otherwise
     * the dialog is silently skipped. The position arguments are ignored. One callback reports the
     * dialog origin with showEnrollState(isEmailPopUp), and the other enrolls with the app
     * version, or an empty string when detached.
     */
    private fun showDialog(
        dialogModel: ConfirmationDialogModel,
        isEmailPopUp: Boolean = false
    ) {
        checkIfFragmentAttached {
            baseActivity?.let { activity ->
                TwoActionConfirmationDialog(
                    TwoActionConfirmationDialog.create(baseActivityContext),
                    activity,
                    dialogModel,
                    object : ValueListener {
                        override fun onPositionChanged(position: Int) {
                            viewModel.showEnrollState(isEmailPopUp)
                        }

                        override fun onPositionReset(position: Int) {
                            viewModel.onEnrollClicked(versionWithCode.orEmpty())
                        }
                    }
                ).showDialog()
            }
        }
    }

    /**
     * The toolbar and host error calls run only while attached. The layout swap runs whenever the
     * binding exists. It shows the error view, hides the unenroll content and terms, shows s (null
     * shows empty text) and makes Done leave the screen.
     */
    private fun showErrorScreen(s: String?) {
        if (isViewAttached()) {
            when (val activity = activity) {
                is ServicesActivity -> {
                    activity.setHeaderStyle(BaseActivity.ToolbarMode.L3)
                }
                is SettingsFeaturesActivity -> {
                    activity.setScreenType(BaseActivity.ToolbarMode.L3)
                }
                is DocumentsAndStatementsActivityNew -> {
                    activity.setFilter(BaseActivity.ToolbarMode.L3)
                }
            }
            applyHostOption(BaseActivity.ToolbarMode.L3)
            showHostError(getString(R.string.paperless_document))
        }
        binding?.apply {
            errorScreen.root.visibility = View.VISIBLE
            nsvUnEnrollPaperless.visibility = View.GONE
            clTermsConditions.visibility = View.GONE
            errorScreen.tvDesc.text = s
            errorScreen.btnDone.setOnClickListener {
                handleBackClick(it)
            }
        }
    }

    /**
     * Finishes the host activity and then calls its onBackPressed. Both are skipped when activity
     * is null.
     */
    private fun finishOnBack(view: View) {
        activity?.finish()
        activity?.onBackPressed()
    }

    /**
     * Same attach checks as showDialog. Only onPositionReset acts: it enrolls with the current
     * version string, while onPositionChanged is empty.
     */
    private fun showPaperlessIntro(introDialog: PaperlessIntroDialogModel) {
        checkIfFragmentAttached {
            baseActivity?.let { activity ->
                PaperlessIntroDialog(
                    PaperlessIntroDialog.create(baseActivityContext),
                    activity,
                    introDialog,
                    object : ValueListener {
                        override fun onPositionChanged(position: Int) {}
                        override fun onPositionReset(position: Int) {
                            viewModel.onEnrollClicked(versionWithCode.orEmpty())
                        }
                    }
                ).showDialog()
            }
        }
    }

    /**
     * Passes its five arguments unchanged to showAlertDialog, in the same order.
     */
    private fun logCategoryTracking(
        category: String,
        subCategory: String,
        subsubCategory: String,
        subSubSubCategory: String,
        page: String
    ) {
        showAlertDialog(category, subCategory, subsubCategory, subSubSubCategory, page)
    }

    /**
     * Always sends the documents-and-statements subcategory with the two given lower levels. A
     * null context is passed through as is.
     */
    private fun trackPaperlessEvent(
        subSubCategory: String,
        subSubSubcategory: String
    ) {
        AnalyticsTracker.trackAction(
            context,
            getString(R.string.sub_category_documents_statements),
            subSubCategory,
            subSubSubcategory
        )
    }

    /**
     * Screen views (terms, email banner) go through trackStateWithSubCategories, and clicks go
     * through trackPaperlessEvent. Destinations not listed are ignored.
     */
    private fun trackPaperlessAction(event: NavDestination) {
        when (event) {
            is NavDestination.TermsConditionsViewed -> {
                AnalyticsTracker.trackStateWithSubCategories(
                    context,
                    getString(R.string.category),
                    getString(R.string.subcategory_documents_statements),
                    getString(R.string.sub_category_paperless_docs),
                    getString(R.string.sub_subsub_category_terms_conditions),
                    getString(R.string.pagename_paperless_terms_conditions)
                )
            }
            is NavDestination.PrimingOkClicked -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_modal),
                    getString(R.string.sub_subcategory_clicked_ok)
                )
                // Within this code the flag is set to true only here, once the priming dialog's OK
                // has been tracked.
                AppPreferences.putBoolean("IS_PAPERLESS_PRIMING_SHOWN", true)
            }
            is NavDestination.SwitchedOff -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs),
                    getString(R.string.sub_sub_sub_category_switched_off)
                )
            }
            is NavDestination.SwitchedOn -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs),
                    getString(R.string.sub_sub_sub_category_switched_on)
                )
            }
            is NavDestination.EmailBannerViewed -> {
                AnalyticsTracker.trackStateWithSubCategories(
                    context,
                    getString(R.string.category),
                    getString(R.string.subcategory_documents_statements),
                    getString(R.string.sub_category_paperless_docs),
                    getString(R.string.sub_sub_sub_category_paperless_email_banner),
                    getString(R.string.page_name_paperless_email_banner)
                )
            }
            is NavDestination.TurnOffClicked -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs_turn_off_modal),
                    getString(R.string.subsub_category_clicked_turn_off)
                )
            }
            is NavDestination.TurnOffCancelled -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs_turn_off_modal),
                    getString(R.string.sub_sub_category_clicked_cancel)
                )
            }
            is NavDestination.EmailContinueClicked -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs_email),
                    getString(R.string.sub_sub_category_clicked_continue)
                )
            }
            is NavDestination.ChangeEmailClicked -> {
                trackPaperlessEvent(
                    getString(R.string.subsub_category_paperless_docs_email),
                    getString(R.string.sub_sub_category_paperless_clicked_change_email)
                )
            }
            else -> {}
        }
    }

    /**
     * Like logCategoryTracking, but it fixes the category, the subcategory and an empty fourth
     * level, leaving only the modal level and page name to the caller.
     */
    private fun logModalView(
        subSubCategory: String,
        page: String
    ) {
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.subcategory_documents_statements),
            subSubCategory,
            getString(R.string.sub_sub_subcategory_empty),
            page
        )
    }

    private fun showMaskedEmail(s: String?) {
        // A null email becomes an empty string before maskEmail runs.
        binding?.tvEmailValue?.text = s.orEmpty().maskEmail()
    }

    /**
     * Moves accessibility focus to the go-paperless title so the change is announced. A null
     * drawable, which ContextCompat.getDrawable can return, keeps the current icon while the text
     * and description still update.
     */
    private fun updateEnrollmentHeader(
        drawable: Drawable?,
        text: String,
        contentDescription: String
    ) {
        binding?.apply {
            tvGoPaperless.requestAccessibilityFocus()
            if (drawable != null) {
                ivEnrollmentStatus.setImageDrawable(drawable)
            }
            tvUnEnrollPaperlessHelp.text = text
            clEnrollmentStatus.contentDescription = contentDescription
        }
    }

    /**
     * For example, true gives the on icon, the turn-off help text, the on description, and the
     * email label and row get true as their visibility condition. False gives the off counterparts
     * and false for both email views.
     */
    private fun renderEnrollmentState(isEnrolled: Boolean) {
        binding?.apply {
            if (isEnrolled) {
                updateEnrollmentHeader(
                    drawable = ContextCompat.getDrawable(app, R.drawable.ic_enrollment_on),
                    text = getString(R.string.turn_off_paperless_help),
                    contentDescription = getString(R.string.enrollment_status_on)
                )
            } else {
                updateEnrollmentHeader(
                    drawable = ContextCompat.getDrawable(app, R.drawable.ic_enrollment_off),
                    text = getString(R.string.turn_on_paperless_help),
                    contentDescription = getString(R.string.enrollment_status_off)
                )
            }
            tvEmail.run {
                setVisibleWhen(this) { isEnrolled }
            }
            clEmail.run {
                setVisibleWhen(this) { isEnrolled }
            }
        }
    }

    /**
     * The observer passes goPaperless, headerText and description in that order. headerText lands
     * in tvGoPaperlessDesc, not in the title. The terms link is rebuilt on every call, so a fresh
     * span replaces the old one.
     */
    private fun showHeaderTexts(
        goPaperless: String?,
        headerText: String?,
        description: String?
    ) {
        binding?.apply {
            tvGoPaperless.text = goPaperless
            tvGoPaperlessDesc.text = headerText
            binding?.tvPaperlessDocumentDesc?.text = description
            tvTermsAndConditionsValue.setLinkText(buildTermsText())
        }
    }

    /**
     * Returns early with no context. The banner slides down at once. After delayMillis, it slides
     * up and hides only if the view is still attached, since the posted runnable is not cancelled
     * in onDestroyView.
     */
    private fun showSlideBanner(s: String) {
        val context = context ?: return
        val slideDown = AnimationUtils.loadAnimation(context, R.anim.slide_down)
        val slideUp = AnimationUtils.loadAnimation(context, R.anim.slide_up)
        binding?.apply {
            tvConfirmationBanner.setVisible()
            tvConfirmationBanner.text = s
            tvConfirmationBanner.startAnimation(slideDown)
            Handler(Looper.getMainLooper()).postDelayed({
                if (isViewAttached()) {
                    tvConfirmationBanner.startAnimation(slideUp)
                    tvConfirmationBanner.setGone()
                }
            }, delayMillis)
        }
    }

    /**
     * Tapping the status row lets the view model decide the next step (dialog, enroll or
     * turn-off). The edit icon tracks the click, then opens the change-email screen with the
     * bundle the view model builds.
     */
    private fun bindClickListeners() {
        binding?.apply {
            this.clEnrollmentStatus.setOnSingleClickListener {
                viewModel.onToggleClicked()
            }
            ivEdit.setOnSingleClickListener {
                AnalyticsTracker.trackAction(
                    context,
                    getString(R.string.sub_category_documents_statements),
                    getString(R.string.subsub_category_paperless_docs),
                    getString(R.string.sub_sub_category_paperless_clicked_edit_email)
                )
                showChangeEmailScreen(viewModel.buildPaperlessBundle())
            }
        }
    }

    /**
     * Runs action with the context as receiver only when the fragment is added and the context is
     * non-null. Otherwise the call is dropped without any error.
     */
    private fun checkIfFragmentAttached(action: Context.() -> Unit) {
        if (isAdded) {
            context?.let(action)
        }
    }

    /**
     * Passes the string resource straight to showStep.
     */
    private fun showConfirmationMessage(messageRes: Int) {
        showStep(messageRes)
    }

    /**
     * The masked email is inserted with String.format into the confirm text. A null email gives an
     * empty masked value. Unlike the turn-off dialog, it shows no icon, and it is also not
     * cancelable.
     */
    private fun buildEmailConfirmDialog(email: String?) =
        ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getString(R.string.confirm_email_address))
            .setDescription(
                String.format(
                    getString(R.string.confirm_email_address_desc),
                    email.orEmpty().maskEmail()
                )
            )
            .setPositiveButtonTitle(getString(R.string.yes_continue))
            .setNegativeButtonTitle(getString(R.string.email_address_change))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.electric_blue)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false)
            .build()

    /**
     * Recomputed on each read and null when detached. Callers turn null into an empty string
     * before sending it to the view model.
     */
    private val versionWithCode: String?
        get() = context?.let { CommonUtils.getVersionWithCode(it) }

    companion object {
        @JvmStatic
        fun newInstance(bundle: Bundle?) =
            EnrollmentStatusFragment().apply {
                arguments = bundle
            }
    }
}

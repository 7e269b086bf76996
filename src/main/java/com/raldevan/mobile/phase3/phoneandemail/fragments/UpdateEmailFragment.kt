/*
 * Lets the user enter an email address and a matching confirmation, validates both through
 * UpdateEmailViewModel as they type and when focus changes, and submits the change. Which of three
 * flows runs is chosen by boolean argument flags: a phone-and-email update, adding a new email, or
 * otherwise the paperless path. onViewCreated registers the LiveData observers, sets up header and
 * inputs, restores view-model state from arguments and pre-fills the enrolled email. Observers act
 * only while the view lifecycle is resumed and the value is non-null. A non-null result bundle is
 * sent back as a fragment result under "UPDATE_EMAIL_KEY", and the screen then pops itself.
 */
package com.raldevan.mobile.phase3.phoneandemail.fragments

import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.binding.UpdateEmailBinding
import app.dialog3.ConfirmationDialogModel
import app.logging.UiText
import app.ui.listener.ValueListener
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.phase3.phoneandemail.viewmodels.UpdateEmailViewModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardCache
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.DialogUtil
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.KeyboardEventListener
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isConnected
import com.raldevan.mobile.utils.isNotNull
import com.raldevan.mobile.utils.isLifecycleResumed
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.support.CustomTextInputLayout

/**
 * Fragment to update or add email for the enrolled card
 */

class UpdateEmailFragment : PhoneAndEmailFragmentBaseB() {

    /**
     * Scoped to this fragment through viewModels(); holds the enrolled email, validation state,
     * progress and the submission result that the observers below react to.
     */
    private val viewModel: UpdateEmailViewModel by viewModels()

    /**
     * Kept as fields so one listener instance is registered per input. Email edits rerun
     * validation at once, while confirmation edits first pass through updateSubmitState.
     */
    private val emailTextWatcher = CustomEditText.TextChangeListener(::onEmailChanged)
    private val confirmEmailTextWatcher = CustomEditText.TextChangeListener(::onConfirmEmailChanged)

    /**
     * Non-null only between onCreateView and onDestroyView, so every helper that touches views
     * checks it and returns or does nothing when it is null.
     */
    private var binding: UpdateEmailBinding? = null
    /**
     * Filled from CardCache's selected card in setupViews.
     */
    private var card: Card? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = UpdateEmailBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // Cleared before super so no later callback reaches a destroyed view; the host message is
        // reset to the paperless-document string with an empty second part.
        binding = null
        showHostMessage(getString(R.string.paperless_document), String.getEmptyString())
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The host heading is refreshed on each resume, but only while isViewAttached is true.
        if (isViewAttached) {
            showHostMessage(getString(R.string.email_address_change), String.getEmptyString())
        }
        // A listener is created on every resume; it turns the form background white while the
        // keyboard is visible and back to the default grey when it hides.
        KeyboardEventListener(this) { isVisible ->
            binding?.changeEmailLayout?.setBackgroundColor(
                getColorCompat(if (isVisible) R.color.white_color else R.color.default_background_color_f5)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.root?.let { AccessibilityUtils.setAccessibilityFocus(it) }
        observeConnectivity()
        observeViewModel()
        setupToolbarTitle()
        setupHeader()
        setupViews()
        // restoreState must run before the next line because enrolledEmail is read from the view
        // model after the arguments have been applied.
        viewModel.restoreState(arguments)
        binding?.emailInput?.setText(viewModel.enrolledEmail)
    }


    private fun observeConnectivity() {
        // Connectivity changes reach enrolledStateLiveData only while resumed; the line after the
        // observer seeds it once with the current state, which is null if there is no context.
        connectionLiveData.observe(this.viewLifecycleOwner) { isConnected ->
            if (this.isLifecycleResumed()) {
                viewModel.enrolledStateLiveData.value = isConnected
            }
        }
        viewModel.enrolledStateLiveData.value = context?.isConnected()
    }


    private fun observeViewModel() {
        observeModel(viewModel)
        // The view model's validation verdict drives whether the submit text is enabled.
        viewModel.validationLiveData.observe(viewLifecycleOwner) { shouldEnable ->
            if (viewLifecycleOwner.isLifecycleResumed() && shouldEnable.isNotNull()) {
                setSubmitEnabled(shouldEnable)
            }
        }
        // Any non-null value clears the email error. The error itself is shown by the onEmailError
        // callback that validateEmail receives, not through this LiveData.
        viewModel.emailErrorLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it.isNotNull()) {
                clearEmailError()
            }
        }
        viewModel.reEnterErrorLiveData.observe(viewLifecycleOwner) {
            if (viewLifecycleOwner.isLifecycleResumed() && it.isNotNull()) {
                clearConfirmEmailError()
            }
        }
        // A non-null bundle means submission finished; deliverResult hands it back and closes the
        // screen.
        viewModel.resultLiveData.observe(viewLifecycleOwner) { bundle ->
            if (viewLifecycleOwner.isLifecycleResumed() && bundle.isNotNull()) {
                deliverResult(bundle)
            }
        }
    }

    /**
     * Shared observers for loading, progress, error response and message. A true loading value
     * shows the no-internet error, and progress true or false starts or hides the progress bar.
     */
    private fun observeModel(viewModel: UpdateEmailViewModel) {
        viewModel.loadingLiveData.observe(viewLifecycleOwner) { shouldShow ->
            if (viewLifecycleOwner.isLifecycleResumed() && shouldShow.isNotNull()) {
                if (shouldShow) {
                    showNoInternetError()
                }
            }
        }
        viewModel.progressLiveData.observe(viewLifecycleOwner) { shouldStart ->
            if (viewLifecycleOwner.isLifecycleResumed() && shouldStart.isNotNull()) {
                if (shouldStart) {
                    startProgress()
                } else {
                    hideProgressBar()
                }
            }
        }
        viewModel.response.observe(viewLifecycleOwner) { response ->
            if (viewLifecycleOwner.isLifecycleResumed() && response != null) {
                onErrorResponse(response)
            }
        }
        viewModel.message.observe(viewLifecycleOwner) { message ->
            if (viewLifecycleOwner.isLifecycleResumed() && message != null) {
                onError(message)
            }
        }
    }

    /**
     * Branches on argument flags in order, so the phone-email update flag wins if the add-new flag
     * is also set. The last branch hides the keyboard and submits straight away with app version
     * and OS, leaving email validation to the view model through the isValidEmail reference.
     */
    private fun onConfirmClick(view: View) {
        if (isFromPhoneEmailUpdate()) {
            trackButtonClick(
                getString(R.string.sub_sub_category_phone_email),
                getString(R.string.subsub_sub_category_clicked_change_email)
            )
            val email = binding?.emailInput?.text.toString().trim()
            val confirmEmail = binding?.confirmEmailInput?.text.toString().trim()
            submitEmailChange(email, confirmEmail, true)
        } else if (isFromAddNewEmail()) {
            trackButtonClick(
                getString(R.string.subsub_category_add_email),
                getString(R.string.subsub_sub_category_clicked_add_cta)
            )
            val email = binding?.emailInput?.text.toString().trim()
            val confirmEmail = binding?.confirmEmailInput?.text.toString().trim()
            submitEmailChange(email, confirmEmail, false)
        } else {
            //analytics
            AnalyticsTracker.trackAction(
                context,
                getString(R.string.sub_category_documents_statements),
                getString(R.string.subsub_category_paperless_docs_change_email),
                getString(R.string.sub_sub_category_paperless_clicked_change_email)
            )
            //analytics end
            AmountFormatter.hideKeyboard(activity)
            val email = binding?.emailInput?.text.toString().trim()
            val confirmEmail = binding?.confirmEmailInput?.text.toString().trim()
            viewModel.submitEmail(
                email,
                confirmEmail,
                CommonUtils.getMobileAppVersion(context),
                CommonUtils.getMobileOperatingSystem(),
                AmountFormatter::isValidEmail
            )
        }

    }

    /**
     * newEmail receives the confirmation field text. Nothing happens unless isEmailValid accepts
     * the pair. The add flow submits at once; the update flow first shows a confirmation dialog
     * and submits only from its onPositionReset callback.
     */
    private fun submitEmailChange(
        email: String,
        newEmail: String,
        isFromPhoneEmailUpdate: Boolean,
    ) {
        if (viewModel.isEmailValid(email, newEmail, AmountFormatter::isValidEmail)) {
            if (!isFromPhoneEmailUpdate) {
                viewModel.submitNewEmail(email,
                    newEmail,
                    isFromPhoneEmailUpdate,
                    CommonUtils.getMobileAppVersion(context),
                    CommonUtils.getMobileOperatingSystem(),
                    AmountFormatter::isValidEmail)
            } else {
                showConfirmDialog(buildConfirmDialog(isFromPhoneEmailUpdate),
                    object : ValueListener {
                        override fun onPositionChanged(position: Int) {
                            if (!isFromPhoneEmailUpdate) {
                                AnalyticsTracker.trackAction(context,
                                    getString(R.string.sub_category_tracking_settings),
                                    getString(R.string.sub_sub_category_confirm_email_add_prompt),
                                    getString(R.string.sub_sub_category_clicked_cancel))
                            }
                        }

                        // Sends the same arguments as the add flow's direct submission, then
                        // records the continue click for the phone-email category.
                        override fun onPositionReset(unused: Int) {
                            viewModel.submitNewEmail(email,
                                newEmail,
                                isFromPhoneEmailUpdate,
                                CommonUtils.getMobileAppVersion(context),
                                CommonUtils.getMobileOperatingSystem(),
                                AmountFormatter::isValidEmail)
                            trackButtonClick(
                                getString(R.string.sub_sub_category_phone_email),
                                getString(R.string.subsub_sub_category_clicked_edit_email_continue)
                            )

                        }
                    })
            }
        }
    }

    private fun onEmailFocusChanged(
        viewGroup: UpdateEmailBinding,
        view: View,
        hasFocus: Boolean,
    ) {
        // Called on every focus change with hasFocus; the view model decides from it and the raw
        // text whether to invoke onEmailError.
        viewModel.validateEmail(hasFocus, viewGroup.emailInput.editableText.toString(),
            ::onEmailError)
    }

    private fun onConfirmEmailFocusChanged(
        viewGroup: UpdateEmailBinding,
        view: View,
        hasFocus: Boolean,
    ) {
        // With no editable text in the email field, the confirmation is not validated at all.
        val email = viewGroup.emailInput.editableText ?: return
        val reEnterEmail = viewGroup.confirmEmailInput.editableText.toString()
        val enterEmail = email.toString()
        // Both strings are passed untrimmed here, unlike beginValidation, which receives trimmed
        // text.
        viewModel.validateReEnteredEmail(
            hasFocus,
            reEnterEmail,
            enterEmail,
            ::onReEnterEmailError,
            AmountFormatter::isValidEmail
        )
    }

    private fun onConfirmEmailChanged(text: Editable?) {
        // Confirmation edits go through updateSubmitState so that re-entering the enrolled address
        // keeps submit disabled.
        updateSubmitState()
    }

    private fun onEmailChanged(email: Editable?) {
        validateEmailInput()
    }

    private fun validateEmailInput() {
        val viewGroup = binding ?: return
        // Revalidates both fields together on each email edit, so a change to either field can
        // change the enabled state the view model reports.
        viewModel.beginValidation(
            viewGroup.emailInput.text.toString().trim(),
            viewGroup.confirmEmailInput.text.toString().trim(),
            AmountFormatter::isValidEmail
        )
    }

    private fun updateSubmitState() {
        val newEmail = binding?.confirmEmailInput?.text.toString().trim()
        if (newEmail == viewModel.enrolledEmail) {
            setSubmitEnabled(false)
        } else {
            validateEmailInput()
        }
    }

    private fun clearEmailError() {
        val viewGroup = binding ?: return
        clearInputError(viewGroup.emailLayout)
        viewGroup.emailErrorIcon.visibility = View.GONE
    }

    /**
     * Shows the fixed invalid-format text and the error icon beside the email field.
     */
    private fun onEmailError() {
        val viewGroup = binding ?: return
        viewGroup.emailLayout.isErrorEnabled = false
        viewGroup.emailLayout.error = getString(R.string.invalid_email_format)
        viewGroup.emailErrorIcon.visibility = View.VISIBLE
    }

    private fun clearConfirmEmailError() {
        val viewGroup = binding ?: return
        clearInputError(viewGroup.confirmEmailLayout)
        viewGroup.reEnterEmailErrorIcon.visibility = View.GONE

    }

    /**
     * The message arrives as UiText and is resolved against the context, so the view model chooses
     * which error text is shown for the confirmation field.
     */
    private fun onReEnterEmailError(message: UiText) {
        val viewGroup = binding ?: return
        viewGroup.confirmEmailLayout.isErrorEnabled = false
        viewGroup.confirmEmailLayout.error = message.resolve(context)
        viewGroup.reEnterEmailErrorIcon.visibility = View.VISIBLE
    }

    /**
     * All three flags are set together so the text acts as a button that looks and behaves
     * disabled or enabled.
     */
    private fun setSubmitEnabled(enabled: Boolean) {
        binding?.let {
            it.changeEmailText.isClickable = enabled
            it.changeEmailText.isActivated = enabled
            it.changeEmailText.isEnabled = enabled
        }
    }

    /**
     * Each flag is false when arguments are missing or the key is absent. They are read
     * independently, so more than one can be true at the same time.
     */
    private fun isFromPaperless() =
        arguments?.getBoolean("is_from_paperless", false) ?: false

    private fun isFromAddNewEmail() =
        arguments?.getBoolean("KEY_FROM_ADD_NEW_EMAIL", false) ?: false

    private fun isFromPhoneEmailUpdate() =
        arguments?.getBoolean("KEY_FROM_PHONE_EMAIL_UPDATE", false) ?: false

    /**
     * Runs only with a non-null baseActivity. The result is set before popping so a listener
     * registered under the same key receives it.
     */
    private fun deliverResult(result: Bundle) {
        baseActivity?.let {
            setFragmentResult("UPDATE_EMAIL_KEY", result)
            FragmentHelper.popBackStackImmediateIfNotSaved(it)
        }
    }

    private fun updateHeadingText() {
        // With neither the add-new nor the phone-update flag set, the paperless heading is shown
        // in black_42; otherwise the update heading is used.
        if ((isFromAddNewEmail().not()) && (isFromPhoneEmailUpdate().not())) {
            val context = context ?: return
            binding?.let {
                it.titleText.text = getString(R.string.paperless_change_email)
                it.titleText.setTextColor(
                    ContextCompat.getColor(context,
                        R.color.black_42))
            }
        } else {
            binding?.titleText?.text = getString(R.string.update_email_heading_)
        }
    }

    private fun setupViews() {
        // Both inputs have copy and cut disabled, and each has its own text listener and focus
        // listener wired to the validation helpers above.
        this.card = CardCache.getSelectedCard()
        binding?.let { viewGroup ->
            viewGroup.emailInput.disableCopyAndCut()
            viewGroup.confirmEmailInput.disableCopyAndCut()
            viewGroup.emailInput.setTextListener(emailTextWatcher)
            viewGroup.confirmEmailInput.setTextListener(confirmEmailTextWatcher)
            viewGroup.emailInput.setOnFocusChangeListener { view, hasFocus ->
                onEmailFocusChanged(viewGroup, view, hasFocus)
            }
            viewGroup.confirmEmailInput.setOnFocusChangeListener { view, hasFocus ->
                onConfirmEmailFocusChanged(viewGroup, view, hasFocus)
            }
            // The label and content description follow the same test: add-email wording unless the
            // phone-update or paperless flag is set. This differs from setupHeader, which keys on
            // the add-new and paperless flags.
            viewGroup.changeEmailText.setText(if ((isFromPhoneEmailUpdate().not()) && (isFromPaperless().not())) R.string.add_email_address else R.string.email_address_change)
            if ((isFromPhoneEmailUpdate().not()) && (isFromPaperless().not())) {
                viewGroup.changeEmailText.contentDescription =
                    getString(R.string.add_email_address_button)
            } else {
                viewGroup.changeEmailText.contentDescription =
                    getString(R.string.change_email_address_button)
            }
            viewGroup.changeEmailText.setOnClickListener { onConfirmClick(it) }
        }
    }

    private fun clearInputError(inputLayout: CustomTextInputLayout) {
        // Clearing any field error also resets the whole form background to white.
        binding?.changeEmailLayout?.setBackgroundColor(getColorCompat(R.color.white_color))
        inputLayout.error = null
        inputLayout.isErrorEnabled = false
    }

    private fun setupHeader() {
        updateHeadingText()
        // Change wording is used when the add-new or paperless flag is set, add wording otherwise;
        // the guideline text is visible in exactly those same cases.
        showHostMessage(
            getString(if (isFromAddNewEmail() || isFromPaperless()) R.string.email_address_change else R.string.add_email_address),
            ""
        )

        binding?.emailGuidelineText?.visibility =
            if (isFromAddNewEmail().not() && isFromPaperless().not()) View.GONE else View.VISIBLE
    }

    private fun setupToolbarTitle() {
        // The first true branch wins, so the phone-update flag takes precedence; the paperless
        // flow records no page event here.
        when {
            isFromPhoneEmailUpdate() -> {
                trackEditEmailPage(
                    getString(R.string.subsub_sub_category_edit_email_address),
                    getString(R.string.page_name_edit_email)
                )
            }
            isFromAddNewEmail() -> {
                showAlertDialog(
                    getString(R.string.category),
                    getString(R.string.sub_category_settings),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.sub_subcategory_empty),
                    getString(R.string.page_name_add_email)
                )
            }
        }
    }

    companion object {

        /**
         * args should carry the flag keys read by the isFrom helpers; absent keys count as false.
         */
        fun newInstance(args: Bundle): UpdateEmailFragment {
            val fragment = UpdateEmailFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Does nothing when detached from an activity. It records a page event for the dialog, using
     * the phone-email alert names or the add-email prompt names, then builds and shows the dialog
     * view through DialogUtil.
     */
    private fun showConfirmDialog(model: ConfirmationDialogModel, listener: ValueListener?) {
        if (activity != null) {
            if (isFromPhoneEmailUpdate()) {
                trackEditEmailPage(
                    getString(R.string.subsub_sub_category_edit_email_alert),
                    getString(R.string.page_name_edit_email_alert)
                )
            } else {
                showAlertDialog(
                    getString(R.string.category),
                    getString(R.string.sub_category_settings),
                    getString(R.string.sub_subcategory_confirm_email_add_prompt),
                    getString(R.string.sub_sub_subcategory_empty),
                    getString(R.string.page_name_add_email_alert)
                )
            }
            val view = DialogUtil.createLayoutView(context, activity, model, listener)
            view.showDialog()
        }
    }

    /**
     * true selects the change-email title, description and positive label, false the add-email
     * ones. The dialog is not cancelable, so it closes only through one of its buttons.
     */
    private fun buildConfirmDialog(isFromWhatSubmit: Boolean): ConfirmationDialogModel {
        return ConfirmationDialogModel.ConfirmationDialogBuilder()
            .setTitle(getString(if (isFromWhatSubmit) R.string.change_email_addr_tite else R.string.add_email_addr_tite))
            .setDescription(getString(if (isFromWhatSubmit) R.string.change_email_addr_disc else R.string.add_email_addr_disc))
            .setPositiveButtonTitle(getString(if (isFromWhatSubmit) R.string.email_address_change else R.string.add_email_address))
            .setNegativeButtonTitle(getString(R.string.nevermind))
            .setPositiveButtonTextColor(R.color.white_color)
            .setNegativeButtonTextColor(R.color.black_42)
            .setDialogCancelable(false)
            .setPositiveButtonBackground(R.drawable.bg_electric_blue_36_rounded_corner)
            .setNegativeButtonBackground(R.drawable.bg_grey_border_36_radius)
            .setImageIconVisibility(false)
            .build()
    }

    private fun trackEditEmailPage(subSubCategoryName: String, pageName: String) {
        // Always uses the category, settings and phone-email values, so callers supply only the
        // last level and the page name.
        showAlertDialog(
            getString(R.string.category),
            getString(R.string.sub_category_settings),
            getString(R.string.sub_subcategory_phone_email),
            subSubCategoryName,
            pageName
        )
    }

    private fun trackButtonClick(subCategoryName: String, subSubCategoryName: String) {
        // Always files the action under the tracking-settings sub category with the caller's two
        // lower levels.
        AnalyticsTracker.trackAction(context,
            getString(R.string.sub_category_tracking_settings),
            subCategoryName,
            subSubCategoryName)
    }
}

package com.raldevan.mobile.phase3.okta.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import app.logging.AppPreferences
import app.logging.DebugLogger
import autopay.flow.AutoPayFlowView
import app.binding.MfaVerifyIdentityBinding
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel
import com.raldevan.mobile.phase3.okta.viewModel.MFACodeVerificationViewModel
import com.raldevan.mobile.phase3.okta.viewModel.MFAVerifyIdentityViewModel
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.BottomSheetDialogs
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.dialNumber
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isFragmentActive
import com.raldevan.mobile.utils.isNotNullOrEmpty

/**
 * MFA identity verification screen.
 * Lets the user pick SMS or Email as verification method and requests
 * a verification code for the selected factor.
 */

class MFAVerifyIdentityFragment : OktaFragmentSecondBase() {

    // View binding for UI elements
    private var binding: MfaVerifyIdentityBinding? = null

    // Factor ID for SMS MFA challenge (from Okta)
    private var smsFactorId: String? = null

    // Factor ID for Email MFA challenge (from Okta)
    private var emailFactorId: String? = null

    // State token needed to verify the MFA challenge
    private var stateToken: String? = null

    // User's phone number and email for display
    private var userPhone: String? = null
    private var userEmail: String? = null

    // Customer service phone number for help dialogs
    private var customerServicePhone: String = String.getEmptyString()

    // Navigation listener to switch between MFA screens
    private var listener: AutoPayFlowView? = null
    // ViewModel for MFA verification API calls
    private val verifyViewModel: MFAVerifyIdentityViewModel by viewModels()
    // ViewModel for MFA verification code verification
    private val codeViewModel: MFACodeVerificationViewModel by viewModels()
    // ViewModel for Customer Service phone number fetching
    private val phoneViewModel: CSPhoneNumberFetchViewModel by viewModels()

    /**
     * Companion object for creating new fragment instances
     * Allows passing arguments to the fragment when created
     */
    companion object {
        fun newInstance(arguments: Bundle): MFAVerifyIdentityFragment {
            return MFAVerifyIdentityFragment().apply {
                this.arguments = arguments
            }
        }
    }

    /**
     * Called when fragment is first created.
     * Retrieves arguments passed to the fragment and sets up accessibility features.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Setup accessibility features
        activity?.supportFragmentManager?.let { AccessibilityUtils.setupForAccessibility(it) }

        // Retrieve factor IDs and state token from arguments
        arguments?.let {
            // Missing arguments leave these fields null, which leads to the both-methods layout.
            smsFactorId = it.getString("SMS_FACTOR_ID_KEY")
            emailFactorId = it.getString("EMAIL_FACTOR_ID_KEY")
            stateToken = it.getString("STATE_TOKEN_KEY")
        }
    }

    /**
     * Creates and returns the view hierarchy for this fragment.
     * Uses view binding to inflate the layout.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = MfaVerifyIdentityBinding.inflate(inflater, container, false)
        return binding?.root
    }

    /**
     * Cleanup when fragment view is destroyed.
     * Clears binding to prevent memory leaks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Every binding access uses ?., so calls after the view is destroyed do nothing instead of
        // throwing.
        binding = null
    }

    /**
     * Called when fragment is stopped.
     * Notifies the listener before stopping.
     */
    override fun onStop() {
        // This is the same call the loading observer makes on false. Leaving the screen while a
        // request is loading still ends in that state.
        listener?.showConfirmation()
        super.onStop()
    }

    /**
     * Resets window status bar back to app's primary color.
     */
    override fun onPause() {
        // This undoes applyWindowStyle while the screen is not in front. onResume applies the
        // style again.
        activity?.window?.statusBarColor = getColorCompat(R.color.colorPrimaryNew)
        super.onPause()
    }

    /**
     * Called when fragment becomes visible.
     * Notifies the listener and updates window styling.
     */
    override fun onResume() {
        super.onResume()
        listener?.clearSelection()
        // The style is re-applied on every resume because onPause resets the status bar color.
        applyWindowStyle()
    }

    /**
     * Called after view is created.
     * Sets up UI, listeners, and displays appropriate MFA options.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listener?.clearSelection()
        applyWindowStyle()
        // The saved layout is restored only when coming back from code verification and a
        // single-factor flag is set. The return flag is reset so the next view creation takes the
        // normal path. When both factors are offered, no single-factor flag is written, so that
        // case rebuilds through showMfaMethodLayout.
        if (AppPreferences.getBoolean("IS_FROM_CODE_VERIFICATION_FRAGMENT") &&
            (AppPreferences.getBoolean("IS_SMS_ONLY") || AppPreferences.getBoolean("IS_EMAIL_ONLY"))
        ) {
            restoreMfaLayout()
            // Cleared here so only the first view creation after returning takes the restore path.
            AppPreferences.putBoolean("IS_FROM_CODE_VERIFICATION_FRAGMENT", false)
        } else {
            showMfaMethodLayout() // Normal flow
        }
        observeCustomerServicePhone()
        phoneViewModel.fetchPhoneNumbers()
        setUpClickListeners()
        observeViewModels()

        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_verify_your_identity),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.page_name_verify_your_identity)
        )
    }

    /**
     * Observes customer service phone numbers from ViewModel.
     * Used in Need Help dialog to show contact info.
     */
    private fun observeCustomerServicePhone() {
        phoneViewModel.phoneNumbers.observe(viewLifecycleOwner) { numbers ->
            if (isFragmentActive()) {
                // A null result leaves an empty number, so the help dialog and dial action receive
                // "" until a value arrives.
                customerServicePhone = numbers?.oktaLoginCustomerService ?: ""
            }
        }
    }

    /**
     * Observes all ViewModels for data changes and updates UI accordingly.
     * Handles loading states, API responses, and error conditions.
     */
    private fun observeViewModels() {
        verifyViewModel.loading.observe(viewLifecycleOwner) { loading ->
            if (isFragmentActive() && loading != null) {
                // A true value calls showDatePicker and a false value calls showConfirmation. A
                // null value is ignored.
                if (loading) {
                    listener?.showDatePicker()
                } else {
                    listener?.showConfirmation()
                }
            }
        }

        verifyViewModel.smsEmailVerifyResponse.observe(viewLifecycleOwner) { response ->
            if (isFragmentActive() && response != null) {
                DebugLogger.logWarning("MFAVerifyIdentityFragment", "getSmsEmailVerifyResponse response:: $response")
                // Navigation needs status "MFA_CHALLENGE" and a non-empty stateToken. An explicit
                // radio choice stored in preferences wins. Otherwise SMS is tried before email. If
                // both factor IDs are empty, nothing happens.
                if (response.status == "MFA_CHALLENGE" && stateToken.isNotNullOrEmpty()) {
                    when {
                        AppPreferences.getBoolean("IS_RB_SMS_SELECTED") == true && smsFactorId.isNotNullOrEmpty() -> {
                            navigateToCodeVerification(smsFactorId ?: "", stateToken ?: "")
                        }
                        AppPreferences.getBoolean("IS_RB_EMAIL_SELECTED") == true && emailFactorId.isNotNullOrEmpty() -> {
                            navigateToCodeVerification(emailFactorId ?: "", stateToken ?: "")
                        }
                        smsFactorId.isNotNullOrEmpty() -> navigateToCodeVerification(
                            smsFactorId ?: "",
                            stateToken ?: ""
                        )
                        emailFactorId.isNotNullOrEmpty() -> navigateToCodeVerification(
                            emailFactorId ?: "",
                            stateToken ?: ""
                        )
                    }
                }
            }
        }

        codeViewModel.verifyOtpError.observe(viewLifecycleOwner) { errorCode ->
            if (isFragmentActive() && errorCode != null) {
                // Only "E0000011" records IS_SESSION_TIME_OUT before handling. "E0000007" goes
                // straight to handleSessionError.
                if (errorCode == "E0000007") {
                    handleSessionError()
                } else if (errorCode == "E0000011") {
                    AppPreferences.putBoolean("IS_SESSION_TIME_OUT", true)
                    handleSessionError()
                }
                // This runs after the exact-code checks, not instead of them. Any code containing
                // "https" also triggers handleSessionError.
                if (errorCode.contains("https")) handleSessionError()
            }
        }

        verifyViewModel.errorMessageLiveData.observe(viewLifecycleOwner) { errorCode ->
            if (isFragmentActive() && errorCode != null) {
                // These three codes end the session. Unlike the code-verification observer, no
                // timeout flag is written here.
                if (errorCode == "E0000011" || errorCode == "E0000109" || errorCode == "E0000118") {
                    handleSessionError()
                }

                if (errorCode.contains("https")) handleSessionError()
            }
        }
    }

    /**
     * Sets up click listeners for all interactive elements.
     * Includes radio buttons, send code button, back button, and help button.
     */
    private fun setUpClickListeners() {
        binding?.smsVerificationRadio?.setOnClickListener { selectSmsOption(it) }
        binding?.emailVerificationRadio?.setOnClickListener { selectEmailOption(it) }
        binding?.sendCodeButton?.setOnClickListener { sendCode(it) }
        binding?.backButtonLayout?.setOnClickListener { goBackToSignIn(it) }
        binding?.helpButton?.setOnClickListener { showNeedHelpDialog(it) }
    }

    /**
     * Called when fragment is attached to activity.
     * Gets reference to navigation listener for switching between MFA screens.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // If the host does not implement AutoPayFlowView, listener stays null. Every navigation
        // and loading call through it then does nothing.
        listener = context as? AutoPayFlowView
    }

    /**
     * Shows appropriate MFA layout based on available factors.
     * Displays SMS only, Email only, or both options.
     */
    private fun showMfaMethodLayout() {
        when {
            // Exactly one non-empty factor selects a single-factor layout. When both factors are
            // empty or both are present, the both-methods layout is shown. The flag written here
            // is what restoreMfaLayout and sendCode read later.
            smsFactorId.isNotNullOrEmpty() && emailFactorId.isNullOrEmpty() -> {
                showSmsOnlyLayout()
                AppPreferences.putBoolean("IS_SMS_ONLY", true)
            }

            emailFactorId.isNotNullOrEmpty() && smsFactorId.isNullOrEmpty() -> {
                showEmailOnlyLayout()
                AppPreferences.putBoolean("IS_EMAIL_ONLY", true)
            }

            else -> {
                showBothMethodsLayout()
                AppPreferences.putBoolean("ALL_FACTOR_TYPES", true)
            }
        }
    }

    /**
     * Shows layout with only SMS option (when user has only phone MFA).
     * Displays text instruction with masked phone number.
     */
    private fun showSmsOnlyLayout() {
        // Track SMS MFA method
        trackMfaMethod(getString(R.string.mfa_method_sms))
        // Contact info must be loaded before masking. Otherwise userPhone is null and an empty
        // string is masked.
        loadContactInfo()
        binding?.smsDescText?.apply {
            text = HtmlCompat.fromHtml(
                getString(
                    R.string.sms_message,
                    TextHelper.maskPhoneNumber(app, userPhone ?: "")
                ), 0
            )
            // The content description is set to the same rendered text, so screen readers announce
            // the masked number rather than HTML markup.
            contentDescription = HtmlCompat.fromHtml(
                getString(
                    R.string.sms_message,
                    TextHelper.maskPhoneNumber(app, userPhone ?: "")
                ), 0
            )
        }
        binding?.smsInfoLayout?.visibility = View.VISIBLE
        binding?.smsConsentText?.visibility = View.VISIBLE
    }

    /**
     * Shows layout with only Email option (when user has only email MFA).
     * Displays text instruction with masked email address.
     */
    private fun showEmailOnlyLayout() {
        // Track Email-only MFA method
        trackMfaMethod(getString(R.string.mfa_method_email))
        loadContactInfo()
        binding?.emailDescText?.apply {
            text = HtmlCompat.fromHtml(
                getString(
                    R.string.email_message,
                    TextHelper.maskEmail(app, userEmail ?: "")
                ), 0
            )
            // The content description repeats the rendered text, so screen readers announce the
            // masked address rather than markup.
            contentDescription = HtmlCompat.fromHtml(
                getString(
                    R.string.email_message,
                    TextHelper.maskEmail(app, userEmail ?: "")
                ), 0
            )
        }
        binding?.emailInfoLayout?.visibility = View.VISIBLE
    }

    /**
     * Shows layout with both SMS and Email options (when user has both MFA types).
     * Displays radio buttons for user to choose preferred method.
     */
    private fun showBothMethodsLayout() {
        // Track both methods available
        trackMfaMethod(getString(R.string.mfa_method_both))
        loadContactInfo()
        binding?.smsVerificationRadio?.apply {
            text = "${getString(R.string.mfa_sms)}${
                TextHelper.maskPhoneNumber(
                    app,
                    userPhone ?: ""
                )
            }"
            contentDescription = "${getString(R.string.mfa_sms)}${
                TextHelper.maskPhoneNumber(
                    app,
                    userPhone ?: ""
                )
            }"
        }
        // This runs after the text and content description are set, so it works on the masked
        // phone text.
        binding?.smsVerificationRadio?.let { AccessibilityUtils.setTextDigitsDescription(it) }
        binding?.emailVerificationRadio?.apply {
            text = "${getString(R.string.mfa_email)}${
                TextHelper.maskEmail(
                    app,
                    userEmail ?: ""
                )
            }"
            contentDescription = "${getString(R.string.mfa_email)}${
                TextHelper.maskEmail(
                    app,
                    userEmail ?: ""
                )
            }"
        }

        binding?.mfaSelectionLayout?.visibility = View.VISIBLE
        binding?.mfaConsentText?.visibility = View.VISIBLE
        // The stored email choice is re-applied to the radio. The consent text is hidden to match
        // selectEmailOption. The SMS radio is not re-checked from preferences.
        if (AppPreferences.getBoolean("IS_RB_EMAIL_SELECTED")) {
            binding?.emailVerificationRadio?.isChecked = true
            binding?.mfaConsentText?.visibility = View.GONE
        }
    }

    /**
     * Loads factor IDs and state token from saved preferences.
     */
    private fun loadSessionData() {
        smsFactorId = AppPreferences.getString("SMS_FACTOR")
        emailFactorId = AppPreferences.getString("EMAIL_FACTOR")
        stateToken = AppPreferences.getString("STATE_TOKEN")
    }

    /**
     * Restores MFA layout when returning from Code Verification fragment.
     * Shows appropriate layout based on previously selected method.
     */
    private fun restoreMfaLayout() {
        loadContactInfo() // Load contact info

        when {
            AppPreferences.getBoolean("IS_SMS_ONLY") -> showSmsOnlyLayout()
            AppPreferences.getBoolean("IS_EMAIL_ONLY") -> showEmailOnlyLayout()
        }
    }

    /**
     * Loads user's contact information from preferences.
     * Retrieves phone number and email for display.
     */
    private fun loadContactInfo() {
        userPhone = AppPreferences.getString("USER_PHONE_NUMBER")
        userEmail = AppPreferences.getString("USER_EMAIL")
    }

    /**
     * Tracks the offered MFA method in analytics.
     */
    private fun trackMfaMethod(method: String) {
        val map = HashMap<String, Any>()
        map[getString(R.string.mfa_method_dimension)] = method
        AnalyticsHelper.trackStateWithData(
            context,
            context?.getString(R.string.category),
            context?.getString(R.string.sub_category_verify_your_identity),
            context?.getString(R.string.empty),
            context?.getString(R.string.empty),
            context?.getString(R.string.page_name_verify_your_identity),
            map
        )
    }

    /**
     * Displays help dialog with the option to call customer service.
     */
    private fun requestCallPermission2() {
        activity?.let {
            BottomSheetDialogs.showMfaHelp(it, customerServicePhone) {
                // The number is read when the dial action runs, so a fetch that finishes after the
                // dialog opens is still used.
                dialNumber(it, customerServicePhone)
            }
        }
    }

    /*** Navigation to Sign In ***/
    private fun goBackToSignIn(view: View) {
        FragmentHelper.replaceFragmentWithTag(
            activity as? AppCompatActivity,
            R.id.flContainer,
            SignInFragment.newInstance(Bundle()),
            "SignInFragmentNew"
        )
    }

    /*** Need Help Dialog fragment ***/
    private fun showNeedHelpDialog(view: View) {
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_need_help_info),
            getString(R.string.empty),
            getString(R.string.page_name_need_help_info)
        )
        requestCallPermission2()
    }

    /*** Select SMS Option***/
    private fun selectSmsOption(view: View) {
        // The opposite flag is cleared at the same time, so at most one of the two selections
        // stays true.
        AppPreferences.putBoolean("IS_RB_SMS_SELECTED", true)
        AppPreferences.putBoolean("IS_RB_EMAIL_SELECTED", false)
        binding?.mfaConsentText?.visibility = View.VISIBLE
    }

    /*** Select Email Option***/
    private fun selectEmailOption(view: View) {
        // The SMS flag is cleared so sendCode and the response observer see only the email choice.
        AppPreferences.putBoolean("IS_RB_EMAIL_SELECTED", true)
        AppPreferences.putBoolean("IS_RB_SMS_SELECTED", false)
        binding?.mfaConsentText?.visibility = View.GONE
    }

    /*** Send Verification Code***/
    private fun sendCode(view: View) {
        // Load latest session data when user clicks Send Code
        loadSessionData()
        // Email is checked first, so email wins when both email and SMS flags are true. Writing
        // IS_RB_EMAIL_SELECTED even in email-only mode lets the response observer choose the email
        // factor. If no condition matches, no request is sent.
        if (AppPreferences.getBoolean("IS_RB_EMAIL_SELECTED") == true ||
            AppPreferences.getBoolean("IS_EMAIL_ONLY") == true
        ) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_verify_your_identity),
                getString(R.string.sub_sub_category_clicked_send_code_email),
                getString(R.string.empty)
            )
            AppPreferences.putBoolean("IS_RB_EMAIL_SELECTED", true)
            requestVerificationCode(emailFactorId, stateToken)
        } else if (AppPreferences.getBoolean("IS_RB_SMS_SELECTED") == true ||
            AppPreferences.getBoolean("IS_SMS_ONLY") == true ||
            binding?.smsVerificationRadio?.isChecked == true
        ) {
            AnalyticsHelper.trackAction(
                context,
                getString(R.string.sub_category_verify_your_identity),
                getString(R.string.sub_sub_category_clicked_send_code_text),
                getString(R.string.empty)
            )
            // This mirrors the email branch, so the response observer picks smsFactorId.
            AppPreferences.putBoolean("IS_RB_SMS_SELECTED", true)
            requestVerificationCode(smsFactorId, stateToken)
        }
    }

    /**
     * Requests verification code from Okta API.
     * Sends SMS or Email challenge based on selected factor.
     */
    private fun requestVerificationCode(factorId: String?, stateToken: String?) {
        // A null or empty factor ID or token makes this a silent no-op, with no request and no
        // error shown.
        if (!factorId.isNullOrEmpty() && !stateToken.isNullOrEmpty()) {
            verifyViewModel.callSMSEmailChallengeApi(factorId, stateToken)
        }
    }

    /**
     * Navigates to Code Verification screen.
     * Creates bundle with factor ID and state token.
     */
    private fun navigateToCodeVerification(factorId: String, stateToken: String) {
        val bundle = Bundle()
        bundle.putString("FACTOR_ID_KEY", factorId)
        bundle.putString("STATE_TOKEN_KEY", stateToken)
        // The code verification screen receives its values under "FACTOR_ID_KEY" and
        // "STATE_TOKEN_KEY".
        listener?.saveState(bundle)
    }

    /**
     * Handles session timeout or invalid session errors.
     * Notifies the navigation listener.
     */
    private fun handleSessionError() {
        listener?.showAmountInput()
    }

    /**
     * Apply MFA-specific window styling
     */
    private fun applyWindowStyle() {
        // The light status bar flag gives dark icons on the transparent white bar. onPause does
        // not clear this flag.
        activity?.window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        activity?.window?.statusBarColor = getColorCompat(R.color.transparent_white)
    }
}

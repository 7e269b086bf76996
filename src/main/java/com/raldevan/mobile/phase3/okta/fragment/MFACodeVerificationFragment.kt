/*
 * Runs the screen where the user types a one-time code sent by SMS or email, then turns a correct
 * code into signed-in tokens. A successful code check gives a session token, which the view model
 * turns into an authorization code and then into tokens, and that ends the flow. Stored preference
 * flags pick which masked contact is shown and which resend controls appear. A 30-second
 * CountDownTimer keeps the resend link hidden, and a resent code restarts it. All view-model
 * results are ignored unless the fragment is resumed, and every view access goes through the
 * nullable binding.
 */
package com.raldevan.mobile.phase3.okta.fragment

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.fragment.app.viewModels
import autopay.flow.AutoPayFlowView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.cardactivation.viewmodels.CSPhoneNumberFetchViewModel
import com.raldevan.mobile.phase3.okta.viewModel.MFACodeVerificationViewModel
import com.raldevan.mobile.phase3.okta.viewModel.MFAVerifyIdentityViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.BottomSheetDialogs
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.TextHelper
import com.raldevan.mobile.utils.dialNumber
import com.raldevan.mobile.utils.isNotNullOrEmpty
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.utils.setEditTextDescription
import com.raldevan.mobile.utils.setFormattedTextDescription
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.mobile.utils.setTextDigitsDescription
import com.raldevan.mobile.utils.setupForAccessibility
import config.AppConfig
import app.logging.AppPreferences
import app.logging.DebugLogger
import app.binding.MfaCodeVerificationBinding
import keychain.AppKeyChain
import tracing.ClickTracer

/**
 * Expects arguments built by newInstance and a host activity that implements AutoPayFlowView.
 * Without that host, every flowView call is a no-op.
 */
class MFACodeVerificationFragment : OktaFragmentAltBase() {

    /**
     * Set in onCreateView and cleared in onDestroyView. Every access uses ?. so timer ticks,
     * delayed posts or observers that run outside that window do nothing.
     */
    private var binding: MfaCodeVerificationBinding? = null
    private var factorId: String? = null
    /**
     * Starts from the arguments, but onResume may replace it with a newer token from
     * codeViewModel. The current value is what verify and resend calls use.
     */
    private var stateToken: String? = null
    /**
     * Filled from preferences by loadStoredContact just before the labels are built. Null values
     * are masked as empty strings.
     */
    private var userPhone: String? = null
    private var userEmail: String? = null
    /**
     * Holds the most recent resend countdown. It is cancelled when it finishes and again in
     * onDestroyView.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Null when the context does not implement AutoPayFlowView, which turns every navigation and
     * loading call below into a no-op.
     */
    private var flowView: AutoPayFlowView? = null
    /**
     * Stays empty until the phone-number observer delivers a value, so the help sheet shows and
     * dials whatever is stored at the moment it is used.
     */
    private var customerServicePhone: String = ""

    /**
     * Not set anywhere in this class, so it must be injected or assigned before the verification
     * observers fire. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var oktaConfig: AppConfig

    /**
     * All three view models are scoped to this fragment, so their state survives configuration
     * changes but not removal of the fragment.
     */
    private val codeViewModel by viewModels<MFACodeVerificationViewModel>()
    private val verifyViewModel by viewModels<MFAVerifyIdentityViewModel>()
    private val csPhoneViewModel by viewModels<CSPhoneNumberFetchViewModel>()

    /**
     * Only onTextChanged does anything: once the field is emptied, the error icon and message are
     * cleared.
     */
    private val passcodeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            clearErrorIfEmpty()
        }
        override fun afterTextChanged(s: Editable) = Unit
    }

    private val focusListener = View.OnFocusChangeListener { _, hasFocus ->
        handleCodeFocusChange(hasFocus)
    }

    companion object {
        /**
         * The bundle is expected to carry FACTOR_ID_KEY and STATE_TOKEN_KEY. A missing key leaves
         * the matching field null.
         */
        fun newInstance(bundle: Bundle) = MFACodeVerificationFragment().apply {
            arguments = bundle
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast yields null instead of throwing when the host is some other type.
        flowView = context as? AutoPayFlowView
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.supportFragmentManager?.setupForAccessibility()
        arguments?.let {
            // Read only here. Arguments survive recreation, so the original token is read again
            // after a restart and then possibly replaced in onResume.
            factorId = it.getString("FACTOR_ID_KEY")
            stateToken = it.getString("STATE_TOKEN_KEY")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view to the
        // container itself.
        binding = MfaCodeVerificationBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onPause() {

        // Collects the device id and the stored email and secret each time the screen pauses.
        val androidId = CommonUtils.getAndroidId(activity)
        val keyChainObj = AppKeyChain.AppKeyChainBuilder().withDefaultSettings()
            .setName("credit_one_mobile").build()

        val email = keyChainObj.getValue("EMAIL")
        val pin = keyChainObj.getValue("APP_PWD_SECRET")

        // Stored credentials are handed back to the view model when leaving the screen
        if (email.isNotNullOrEmpty() && pin.isNotNullOrEmpty()) {
            // Requests a fresh state token only when both stored values are present. onResume
            // later copies the token from primaryAuthenticationResponse if one has arrived by
            // then.
            codeViewModel.getStateToken(email, pin, androidId)
        }

        // Puts back the primary status-bar colour while away. applyWindowStyle switches to the
        // transparent style again in onResume.
        activity?.window?.statusBarColor = getColorCompat(R.color.colorPrimaryNew)
        super.onPause()
    }

    override fun onResume() {
        // The newest token only replaces the current one when the view model has a non-null value.
        // Otherwise the argument token stays in use.
        if (codeViewModel.primaryAuthenticationResponse?.stateToken != null) {
            stateToken = codeViewModel.primaryAuthenticationResponse?.stateToken
        }
        // Logs only whether a token exists, not its value.
        DebugLogger.logWarning("MFACodeVerificationFragment", "codeVerificationVM state token received:: ${codeViewModel.primaryAuthenticationResponse?.stateToken != null}")
        super.onResume()
        // Runs after super.onResume so the window style is applied again each time the screen
        // comes back.
        applyWindowStyle()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The steps run in a set order. The sent-to labels and flags come first because the
        // countdown ticks read the same flags. The phone observer is attached before
        // fetchPhoneNumbers so the result is not missed.
        flowView?.clearSelection()
        applyWindowStyle()
        hideNewCodeSent()
        setupSentToLabels()
        startResendCountdown()
        observeCustomerServicePhone()
        csPhoneViewModel.fetchPhoneNumbers()
        setupPasscodeInput()
        setupClickListeners()
        observeViewModels()
        setupInputDescription()
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.empty),
            getString(R.string.page_name_enter_verification_code)
        )
    }

    override fun onStop() {
        // Runs whenever the screen stops, including when a new fragment covers it.
        flowView?.showConfirmation()
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The timer is cancelled before the binding is dropped so no more ticks try to update
        // views from this instance.
        cancelCountdown()
        binding = null
    }

    private fun applyWindowStyle() {
        activity?.window?.run {
            // This assignment replaces all system UI flags with only the light-status-bar flag
            // instead of adding to them.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            statusBarColor = getColorCompat(R.color.transparent_white)
        }
    }

    private fun setupPasscodeInput() {
        binding?.etEnterCode?.apply {
            addTextChangedListener(passcodeWatcher)
            onFocusChangeListener = focusListener
        }
    }

    private fun setupInputDescription() {
        binding?.etEnterCode?.setEditTextDescription()
    }

    private fun clearErrorIfEmpty() {
        // An error stays visible while the field has text and goes away only when the field is
        // fully cleared. The alert view keeps its visibility and only its text is emptied.
        if (binding?.etEnterCode?.text.isNullOrEmpty()) {
            binding?.ivAlert?.visibility = View.GONE
            binding?.tvAlertInfo?.text = ""
        }
    }

    private fun setupClickListeners() {
        // Each handler is wrapped so onClickExit runs even when the handler throws.
        binding?.helpButton?.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onNeedHelpClicked()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding?.llBackBtn?.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onBackClicked()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding?.tvVerifyAnotherWay?.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onVerifyAnotherWayClicked()
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding?.verifyCodeButton?.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onVerifyCodeClicked()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onNeedHelpClicked() {
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_need_help_info),
            getString(R.string.empty),
            getString(R.string.page_name_need_help_info)
        )
        showMfaHelpSheet()
    }

    private fun onBackClicked() {
        activity?.let { AppUtils.hideKeyboard(it) }
        // Leaves a marker in preferences for the identity screen saying the user came from here.
        // It is set before navigating.
        AppPreferences.putBoolean("IS_FROM_CODE_VERIFICATION_FRAGMENT", true)
        navigateToVerifyIdentity()
    }

    private fun onVerifyAnotherWayClicked() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_clicked_verify_another_way)
        )
        activity?.let { AppUtils.hideKeyboard(it) }
        AppPreferences.putBoolean("IS_FROM_CODE_VERIFICATION_FRAGMENT", true)
        navigateToVerifyIdentity()
    }

    private fun onVerifyCodeClicked() {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_clicked_verify_code)
        )
        activity?.let { AppUtils.hideKeyboard(it) }
        // An empty field shows the missing-code error and makes no network call.
        val code = binding?.etEnterCode?.text.toString()
        if (code.isEmpty()) showOtpMissingError()
        else codeViewModel.callVerifyOneTimePasscodeApi(stateToken ?: "", code, factorId ?: "")
    }

    private fun navigateToVerifyIdentity() {
        // Plain cast: the fragment must be attached to an AppCompatActivity, or this throws. The
        // identity screen is added on top of this one in the back stack, not in place of it.
        val appCompatActivity = activity as AppCompatActivity
        FragmentHelper.addFragmentToBackStack(
            appCompatActivity,
            R.id.flContainer,
            MFAVerifyIdentityFragment.newInstance(Bundle())
        )
    }

    private fun observeCustomerServicePhone() {
        csPhoneViewModel.phoneNumbers.observe(viewLifecycleOwner) {
            // A value that arrives while the fragment is not resumed is dropped and only delivered
            // again if LiveData emits anew.
            if (!isResumed(this)) return@observe
            // A null response or missing field resets the number to empty.
            customerServicePhone = it?.oktaLoginCustomerService ?: ""
        }
    }

    private fun showMfaHelpSheet() {
        // The dial callback reads customerServicePhone when tapped, so a number that arrives after
        // the sheet opens is still used.
        activity?.let { ctx ->
            BottomSheetDialogs.showMfaHelp(
                ctx,
                customerServicePhone
            ) { dialNumber(ctx, customerServicePhone) }
        }
    }

    /**
     * Reads the contact details saved by an earlier step. Missing entries come back from
     * AppPreferences unchanged and are treated as empty below.
     */
    private fun loadStoredContact() {
        userPhone = AppPreferences.getString("USER_PHONE_NUMBER")
        userEmail = AppPreferences.getString("USER_EMAIL")
    }

    private fun setupSentToLabels() {
        loadStoredContact()

        // With several factor types, the SMS flag is checked before the email flag, so if both are
        // set the masked phone is shown. If neither is set, the description is left as it is.
        if (AppPreferences.getBoolean("ALL_FACTOR_TYPES")) {
            when {
                AppPreferences.getBoolean("IS_RB_SMS_SELECTED") -> {
                    binding?.tvDescription?.apply {
                        // The same formatted HTML string is used for the visible text and for
                        // accessibility. The helper then changes how the phone digits are read
                        // aloud.
                        text = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskPhoneNumber(app, userPhone ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        contentDescription = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskPhoneNumber(app, userPhone ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        setTextDigitsDescription()
                    }
                    // The selection flag is reset right after use, so the next visit reads
                    // whatever the identity screen stores next.
                    AppPreferences.putBoolean("IS_RB_SMS_SELECTED", false)
                }
                AppPreferences.getBoolean("IS_RB_EMAIL_SELECTED") -> {
                    binding?.tvDescription?.apply {
                        text = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskEmail(app, userEmail ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        contentDescription = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskEmail(app, userEmail ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    AppPreferences.putBoolean("IS_RB_SMS_SELECTED", false)
                }
            }
            // In multi-factor mode the combined resend row is shown, including the link to verify
            // another way.
            showResendOptions()

        } else {
            when {
                // Single-factor mode uses the SMS-only and email-only flags instead. Only the
                // stand-alone send-again label is shown, with no alternative link.
                AppPreferences.getBoolean("IS_SMS_ONLY") -> {
                    binding?.tvDescription?.apply {
                        text = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskPhoneNumber(app, userPhone ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        contentDescription = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskPhoneNumber(app, userPhone ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        // This phone variant uses the spelled-out description, while the
                        // multi-factor branch uses the digits description.
                        setSpelledContentDescription()
                    }
                    AppPreferences.putBoolean("IS_RB_SMS_SELECTED", false)
                }
                AppPreferences.getBoolean("IS_EMAIL_ONLY") -> {
                    binding?.tvDescription?.apply {
                        text = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskEmail(app, userEmail ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        contentDescription = HtmlCompat.fromHtml(getString(R.string.code_sent_to, TextHelper.maskEmail(app, userEmail ?: "")), HtmlCompat.FROM_HTML_MODE_LEGACY)
                    }
                    AppPreferences.putBoolean("IS_RB_EMAIL_SELECTED", false)
                }
            }
            // Shown before the first tick so the countdown text is visible at once.
            binding?.tvSendCodeAgainOnly?.visibility = View.VISIBLE
        }
    }

    private fun handleCodeFocusChange(hasFocus: Boolean) {
        // The eight-dp padding is added to the layout and to the field on focus only. Losing focus
        // hides the keyboard but keeps the padding.
        val dimension = resources.getDimensionPixelSize(R.dimen.eight_dp)
        if (hasFocus) {
            binding?.enterCodeTextLayout?.setPadding(0, dimension, 0, dimension)
            binding?.etEnterCode?.setPadding(0, dimension, 0, 0)
            activity?.let { AppUtils.showKeyboard(it, binding?.etEnterCode) }
            // Set on every focus gain and never cleared in this class.
            AppPreferences.putBoolean("IS_MFA_SCREEN", true)
        } else {
            activity?.let { AppUtils.hideKeyboard(it) }
        }
    }

    // Counts down 30 seconds before a new code can be requested
    private fun startResendCountdown() {
        // The label reads 30 before the first tick. Ticks then show whole seconds by truncation.
        binding?.tvSendCodeAgain?.apply {
            text = getString(R.string.send_code_again) + " " + 30 +
                 getString(R.string.seconds)
            setFormattedTextDescription()
        }

        // Ticks every second for 30 s. For example, millisUntilFinished 29,980 becomes 29, and 840
        // becomes 0.
        countDownTimer = object : CountDownTimer(30000L, 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                updateResendTimer((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                // The label is reset to the starting 30-second text for the next round.
                // setupResendClickListeners then hides it and shows the request link.
                if (AppPreferences.getBoolean("IS_SMS_ONLY") || AppPreferences.getBoolean("IS_EMAIL_ONLY")) {
                    binding?.tvSendCodeAgainOnly?.apply {
                        text = getString(R.string.send_code_again) + " " + 30 + getString(R.string.seconds)
                        setFormattedTextDescription()
                    }
                } else {
                    binding?.tvSendCodeAgain?.apply {
                        text = getString(R.string.send_code_again) + " " + 30 + getString(R.string.seconds)
                        setFormattedTextDescription()
                    }
                }
                cancelCountdown()
                // Called only after the countdown ends, so the request-new-code link cannot be
                // tapped while the timer runs.
                setupResendClickListeners()
            }
        }.apply { start() }
    }

    private fun updateResendTimer(secondsLeft: Int) {
        // Visibility is set again on every tick. The secondsLeft > 0 check keeps the previous text
        // when truncation yields 0 on the last tick.
        if (AppPreferences.getBoolean("IS_SMS_ONLY") || AppPreferences.getBoolean("IS_EMAIL_ONLY")) {
            binding?.llSendVerifyCode?.visibility = View.GONE
            binding?.tvSendCodeAgainOnly?.visibility = View.VISIBLE
            if (secondsLeft > 0) {
                binding?.tvSendCodeAgainOnly?.text = getString(R.string.send_code_again) + " " + secondsLeft + getString(R.string.seconds)
                binding?.tvSendCodeAgainOnly?.setFormattedTextDescription()
            }
        } else {
            // In multi-factor mode each tick shows the combined row again and hides the
            // stand-alone label.
            showResendOptions()
            if (secondsLeft > 0) {
                binding?.tvSendCodeAgain?.apply {
                    text = getString(R.string.send_code_again) + " " + secondsLeft + getString(R.string.seconds)
                    setFormattedTextDescription()
                }
            }
        }
    }

    /**
     * The same flags as the countdown decide which of the two label-and-link pairs is swapped.
     */
    private fun setupResendClickListeners() {
        if (AppPreferences.getBoolean("IS_SMS_ONLY") || AppPreferences.getBoolean("IS_EMAIL_ONLY")) {
            binding?.apply {
                tvSendCodeAgainOnly.visibility = View.GONE
                tvRequestNewCodeOnly.visibility = View.VISIBLE
                tvRequestNewCodeOnly.setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        // The single-factor branch calls the handler that resets the stand-alone
                        // views. The other branch calls the handler that resets the combined-row
                        // views.
                        onRequestNewCodeClicked(this)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }
        } else {
            binding?.apply {
                tvSendCodeAgain.visibility = View.GONE
                tvRequestNewCode.visibility = View.VISIBLE
                tvRequestNewCode.setOnClickListener {
                    ClickTracer.onClickEnter(it)
                    try {
                        onRequestNewCodeOnlyClicked(this)
                    } finally {
                        ClickTracer.onClickExit()
                    }
                }
            }
        }
    }

    private fun onRequestNewCodeClicked(b: MfaCodeVerificationBinding) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.sub_sub_sub_category_clicked_request_new_code)
        )
        // Hides the link, shows the countdown label again, and clears the field and any error. The
        // countdown itself restarts only when the challenge response arrives in onNewCodeSent.
        b.tvRequestNewCodeOnly.visibility = View.GONE
        b.tvSendCodeAgainOnly.visibility = View.VISIBLE
        b.etEnterCode.setText(null)
        b.tvAlertInfo.text = ""
        b.ivAlert.visibility = View.GONE
        sendChallenge(factorId, stateToken)
    }

    private fun onRequestNewCodeOnlyClicked(b: MfaCodeVerificationBinding) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.sub_sub_sub_category_clicked_request_new_code)
        )
        b.tvRequestNewCode.visibility = View.GONE
        b.tvSendCodeAgain.visibility = View.VISIBLE
        b.etEnterCode.setText(null)
        b.tvAlertInfo.text = ""
        b.ivAlert.visibility = View.GONE
        sendChallenge(factorId, stateToken)
    }

    private fun sendChallenge(factorId: String?, stateToken: String?) {
        // Quietly does nothing when either value is null or empty, so the link disappears but no
        // new code is requested.
        if (!factorId.isNullOrEmpty() && !stateToken.isNullOrEmpty()) {
            verifyViewModel.callSMSEmailChallengeApi(factorId, stateToken)
        }
    }

    private fun observeViewModels() {
        codeViewModel.apply {
            // True calls showDatePicker and false calls showConfirmation on the host. Null values
            // are ignored.
            loadingIndicator().observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                it?.let {
                    if (it) {
                        flowView?.showDatePicker()
                    } else {
                        flowView?.showConfirmation()
                    }
                }
            }
            verifyOtpResponse.observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                // Only status SUCCESS with a non-empty session token goes on. The next step asks
                // for an authorization URL with the openid and offline_access scopes. Other
                // statuses do nothing here.
                it?.status?.let { status ->
                    if (status == "SUCCESS") {
                        if (!it.sessionToken.isNullOrEmpty()) {
                            DebugLogger.logWarning("MFACodeVerificationFragment", "codeVerificationVM response:: ${it.status}")
                            callConstructAuthorizationUrl(oktaConfig.authServer(), oktaConfig.clientId(), "openid offline_access", oktaConfig.redirectUri(), it.sessionToken)
                        }
                    }
                }
            }
            // A non-empty value from authUrlError is used as the authorization code. It is
            // exchanged with the authorization_code grant, and the result comes back through
            // oAuthTokenResponse or oAuthTokenError.
            authUrlError.observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                if (!it.isNullOrEmpty()) {
                    DebugLogger.logWarning("MFACodeVerificationFragment", "code value received")
                    callOAuth2Token(oktaConfig.authServer(), "authorization_code", oktaConfig.clientId(), oktaConfig.redirectUri(), it)
                }
            }
            // True switches to the primary status-bar colour and calls showCancelAndHideSetup.
            // False calls showRetryScreen. Null is ignored.
            networkInProgress().observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                it?.let {
                    if (it) {
                        activity?.window?.statusBarColor = getColorCompat(R.color.colorPrimaryNew)
                        showCancelAndHideSetup()
                    } else {
                        showRetryScreen()
                    }
                }
            }
            oAuthTokenResponse.observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                it?.let {
                    // Any non-null token response sets the token flag, empties the back stack and
                    // finishes the flow.
                    AppPreferences.putBoolean("IS_OKTA_TOKEN", true)
                    clearBackStackAndFinish()
                }
            }
            oAuthTokenError.observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                // A null error, or one starting with https, sends the user to
                // showAmountInputScreen. Any other text is ignored.
                if (it == null || it.startsWith("https")) {
                    showAmountInputScreen()
                }
            }
            verifyOtpError.observe(viewLifecycleOwner) {
                if (!isResumed(this@MFACodeVerificationFragment)) return@observe
                // Three of the listed codes go to showAmountInputScreen, and one moves to the next
                // step. The other two show the expired or incorrect message under the field.
                // Unlisted codes are ignored unless they start with https.
                it?.let { code ->
                    // Okta error codes returned by the verification call
                    when (code) {
                        "E0000007" -> showAmountInputScreen()
                        "E0000011" -> showOtpExpiredError()
                        "E0000022" -> showAmountInputScreen()
                        "E0000068" -> showOtpIncorrectError()
                        "E0000069" -> navigateNextStep()
                    }
                    if (code.startsWith("https")) {
                        showAmountInputScreen()
                    }
                }
            }
        }

        // Any non-null challenge response counts as a new code sent: a banner is shown and the
        // countdown restarts.
        verifyViewModel.smsEmailVerifyResponseLiveData.observe(viewLifecycleOwner) {
            if (!isResumed(this@MFACodeVerificationFragment)) return@observe
            it?.let { onNewCodeSent() }
        }
        verifyViewModel.errorMessageLiveData.observe(viewLifecycleOwner) {
            if (!isResumed(this@MFACodeVerificationFragment)) return@observe
            // E0000011 also sets the session-timeout flag before navigating. The two other listed
            // codes only navigate, and anything else is ignored.
            it?.let { error ->
                when (error) {
                    "E0000011" -> {
                        AppPreferences.putBoolean("IS_SESSION_TIME_OUT", true)
                        showAmountInputScreen()
                    }
                    "E0000109", "E0000118" -> showAmountInputScreen()
                }
            }
        }
    }

    private fun onNewCodeSent() {
        AnalyticsHelper.trackStateWithSubCategories(
            context,
            getString(R.string.category),
            getString(R.string.sub_category_enter_verification_code),
            getString(R.string.sub_sub_category_enter_verification_code),
            getString(R.string.sub_sub_sub_category_new_code_sent_banner),
            getString(R.string.page_name_new_code_sent_banner)
        )
        binding?.llNewCodeSent?.visibility = View.VISIBLE
        // Handler() uses the current thread's looper. hideNewCodeSent goes through the nullable
        // binding, so it does nothing if the view is gone within 3 s.
        Handler().postDelayed({ hideNewCodeSent() }, 3000L)
        // Starts a new 30-second round and replaces the finished timer held in countDownTimer.
        startResendCountdown()
    }

    private fun navigateNextStep() {
        flowView?.showNextStep()
    }

    private fun clearBackStackAndFinish() {
        activity?.supportFragmentManager?.let {
            // The count is read once, and each popBackStack call queues one asynchronous pop. For
            // example, 3 entries give three queued pops, then finishFlow runs.
            repeat(it.backStackEntryCount) { _ -> it.popBackStack() }
        }
        flowView?.finishFlow()
    }

    /**
     * Does nothing when no timer has been started.
     */
    private fun cancelCountdown() = countDownTimer?.cancel()

    private fun hideNewCodeSent() {
        binding?.llNewCodeSent?.visibility = View.GONE
    }

    private fun showOtpMissingError() {
        binding?.ivAlert?.visibility = View.VISIBLE
        // Only the missing-code error removes the field padding. The incorrect and expired errors
        // keep it.
        binding?.etEnterCode?.setPadding(0,0,0,0)
        binding?.tvAlertInfo?.visibility = View.VISIBLE
        binding?.tvAlertInfo?.text = getString(R.string.otp_missing)
    }

    private fun showOtpIncorrectError() {
        binding?.ivAlert?.visibility = View.VISIBLE
        binding?.tvAlertInfo?.visibility = View.VISIBLE
        binding?.tvAlertInfo?.text = getString(R.string.otp_incorrect)
    }

    private fun showOtpExpiredError() {
        binding?.ivAlert?.visibility = View.VISIBLE
        binding?.tvAlertInfo?.visibility = View.VISIBLE
        binding?.tvAlertInfo?.text = getString(R.string.otp_expired)
    }

    private fun showCancelAndHideSetup() {
        flowView?.showCancelDialog()
        flowView?.hideSetupStep()
    }


    /**
     * Delegates to hideCancelDialog on the host when network activity ends.
     */
    private fun showRetryScreen() = flowView?.hideCancelDialog()
    private fun showAmountInputScreen() {
        flowView?.showAmountInput()
    }
    /**
     * Hides the stand-alone label and shows the combined row: the send-again label, the divider
     * and the verify-another-way link.
     */
    private fun showResendOptions() {
        binding?.tvSendCodeAgainOnly?.visibility = View.GONE
        binding?.llSendVerifyCode?.visibility = View.VISIBLE
        binding?.tvSendCodeAgain?.visibility = View.VISIBLE
        binding?.verticalBar?.visibility = View.VISIBLE
        binding?.tvVerifyAnotherWay?.visibility = View.VISIBLE
    }
}

/*
 * The fragment binds the sign-in form, registers observers on four view models in onViewCreated,
 * and turns their results into activity launches, calls on the host activity, or text in the error
 * view. The Okta path runs in this order: a SUCCESS primary authentication builds an authorization
 * URL, the code that comes back is traded for tokens, and the access token is passed to
 * callOktaLogin. Both the legacy and the Okta login results go to WelcomeBackViewModel, whose
 * navigation event, priming screen or quick-view signal then decides where the user goes. The
 * loader and the MFA and locked screens are shown by the host, and only when the activity is an
 * AutoPayFlowView.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.logging.AppPreferences
import app.config.AppConfig as SessionConfig
import app.logging.FeatureFlags2.OktaFlow
import autopay.flow.AutoPayFlowView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.forcepasswordupdate.activity.ForcePasswordUpdateActivity
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase2.welrovex.activity.GetDeviceInformationActivity
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.phase3.okta.activity.OktaActivity
import com.raldevan.mobile.phase3.okta.viewModel.MFACodeVerificationViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.WelcomeBackViewModel
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.CustomEditText
import com.raldevan.mobile.views.CustomLayout
import com.raldevan.mobile.views.OpenSansTextView
import com.vellevel.okta.auth.model.primaryauth.PrimaryAuthenticationResponse
import config.AppConfig
import deeplink.DeepLinkNavigationHelper
import dialog.PickerDialog
import kotlinx.coroutines.launch
import navigation.NavigationEvent

/**
 * Username and password sign-in. The login itself runs in LoginViewModel; a legacy login result
 * is routed by WelcomeBackViewModel like the welcome-back login, and an Okta primary
 * authentication that asks for a second factor continues in the MFA screens of the host. An Okta
 * session (straight from the primary authentication, or back from the MFA screens or the
 * welcome-back token refresh with IS_OKTA_TOKEN set) is traded for tokens and signs in to the bank
 * with callOktaLogin.
 */
class SignInFragment : OnBoardingThirdFragmentBase() {

    lateinit var customLayout: CustomLayout
    /**
     * Read when a primary authentication succeeds and when an authorization code arrives, so it
     * must be assigned before either happens; as a lateinit, reading it unassigned throws.
     */
    lateinit var oktaConfig: AppConfig

    /**
     * These three are scoped to this fragment, so a new fragment instance gets fresh ones and
     * loses their pending results.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val loginResultViewModel: WelcomeBackViewModel by viewModels()
    private val oktaTokenViewModel: MFACodeVerificationViewModel by viewModels()
    /**
     * Scoped to the activity and shared with the other onboarding fragments, so values posted by
     * another screen reach the observers here.
     */
    private val signInViewModel: SignInViewModel by activityViewModels()
    private var host: AutoPayFlowView? = null

    companion object {
        fun newInstance(bundle: Bundle): SignInFragment {
            return SignInFragment().apply {
                // The bundle is stored as the fragment's arguments, which the framework keeps when
                // it recreates the fragment.
                arguments = bundle
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the activity is not an AutoPayFlowView; every host?. call then does nothing.
        host = context as? AutoPayFlowView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sign_in, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_sign_in),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_category_sign_in)
        )
        // bindClickListeners calls requireView, which works here because the view already exists.
        bindClickListeners()
        loginResultViewModel.initPreferences()
        observeVM()
        observeSignIn()
        observeOktaTokens()
        // Runs last, so every observer of the login and token results is registered before
        // callOktaLogin can post anything.
        continueOktaLogin()
    }

    /**
     * Signs in to the bank with the Okta access token that the MFA screens or the welcome-back
     * refresh left in the session config; an invalidated token shows the form instead.
     */
    private fun continueOktaLogin() {
        if (!AppPreferences.getBoolean("IS_OKTA_TOKEN")) return
        // The Okta access token is read from the session config's title; a missing config gives
        // null.
        val accessToken = SessionConfig.getInstance()?.title
        if (AppPreferences.getBoolean("IS_TOKEN_INVALIDATED") || accessToken.isNullOrEmpty()) {
            // Both flags are cleared, so the sign-in form is shown and a later creation of this
            // screen does not retry the same token.
            AppPreferences.putBoolean("IS_TOKEN_INVALIDATED", false)
            AppPreferences.putBoolean("IS_OKTA_TOKEN", false)
            return
        }
        loginViewModel.callOktaLogin(accessToken)
    }

    /**
     * The session token of a primary authentication is traded for an authorization code (which
     * comes back as authUrlError), then for the tokens, whose access token signs in.
     */
    private fun observeOktaTokens() {
        oktaTokenViewModel.authUrlError.observe(viewLifecycleOwner) { code ->
            if (isViewResumed() && !code.isNullOrEmpty()) {
                // The grant type and the client id and redirect URI from oktaConfig match those
                // used to build the authorization URL; a null or empty code is ignored.
                oktaTokenViewModel.callOAuth2Token(oktaConfig.authServer(), "authorization_code", oktaConfig.clientId(), oktaConfig.redirectUri(), code)
            }
        }
        oktaTokenViewModel.oAuthTokenResponse.observe(viewLifecycleOwner) { tokens ->
            if (isViewResumed()) {
                // A null token response is ignored, and the loader stays as it was.
                tokens?.let { loginViewModel.callOktaLogin(it.accessToken) }
            }
        }
        oktaTokenViewModel.oAuthTokenError.observe(viewLifecycleOwner) { message ->
            if (isViewResumed()) {
                hideLoader()
                // A null or empty message falls back to the generic error text.
                showMessage(message.takeUnless { it.isNullOrEmpty() } ?: getString(R.string.something_went_wrong))
            }
        }
    }

    private fun bindClickListeners() = with(requireView()) {
        findViewById<Button>(R.id.btnSignIn).setOnClickListener { signIn() }
        findViewById<OpenSansTextView>(R.id.tvForgotUsernamePassword).setOnClickListener {
            trackEvent(getString(R.string.forgot_username_and_or_password))
            signInViewModel.onForgotUsernamePasswordClicked()
        }
        findViewById<OpenSansTextView>(R.id.tvSetupAccount).setOnClickListener {
            trackEvent(getString(R.string.tap_setup_account_access))
            signInViewModel.onSetupAccountClicked()
        }
        findViewById<OpenSansTextView>(R.id.tvTermsOfUse).setOnClickListener {
            signInViewModel.onTermsOfUseClicked()
        }
        findViewById<ImageView>(R.id.ivSignInLogo).setOnClickListener {
            // Tapping the logo opens a picker whose chosen URL goes to setTestEnvironmentUrl; once
            // the configuration for that URL is applied, environmentChanged shows its label.
            PickerDialog(activity) { _, url -> signInViewModel.setTestEnvironmentUrl(url) }.show()
        }
    }

    /**
     * Both fields are required; the login starts only when neither is blank.
     */
    private fun signIn() {
        // Only the username is trimmed, so "  bob " becomes "bob" and a username of only spaces
        // counts as empty, while spaces in the password are kept.
        val username = requireView().findViewById<CustomEditText>(R.id.etUsername).text.toString().trim()
        val password = requireView().findViewById<CustomEditText>(R.id.etPassword).text.toString()
        if (username.isEmpty() || password.isEmpty()) {
            showMessage(getString(R.string.signin_credentials_required))
            return
        }
        // Clears any earlier error text and marks this login as not coming from the quick view
        // before the request starts.
        hideError()
        AppPreferences.putBoolean("IS_FROM_QUICK_VIEW", false)
        loginViewModel.login(uname = username, pwd = password)
    }

    private fun observeVM() {
        loginViewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
            if (isViewResumed()) {
                // A null loading value counts as not loading and hides the loader.
                if (loading == true) showLoader() else hideLoader()
            }
        }
        loginViewModel.getOldLoginResultLive().observe(viewLifecycleOwner) { result ->
            if (isViewResumed()) {
                result?.let { loginResultViewModel.handleLoginViewState(it) }
            }
        }
        loginViewModel.getOktaLoginResultLive().observe(viewLifecycleOwner) { result ->
            if (isViewResumed()) {
                result?.let { loginResultViewModel.handleLoginViewState(it) }
            }
        }
        loginViewModel.getPrimaryAuthResponseLive().observe(viewLifecycleOwner) { response ->
            if (isViewResumed()) {
                response?.let { handlePrimaryAuthentication(it) }
            }
        }
        loginViewModel.getPrimaryAuthErrorMessageLive().observe(viewLifecycleOwner) { message ->
            if (isViewResumed()) {
                hideLoader()
                // Okta's code for a wrong username or password is shown as the app's own message.
                showMessage(
                    when (message) {
                        // A null message shows the generic error text; any other message except
                        // Okta's credentials code is shown as it arrived.
                        null -> getString(R.string.something_went_wrong)
                        "E0000004" -> getString(R.string.signin_invalid_credentials)
                        else -> message
                    }
                )
            }
        }
        // The message can carry a link span (the bank's phone number); it is shown from a coroutine
        // of the view's lifecycle.
        loginViewModel.getErrorMessage().observe(viewLifecycleOwner) { message ->
            if (isViewResumed()) {
                // observeVMCoroutine returns the block to run; launching it in the view's
                // lifecycle scope cancels it when the view is destroyed.
                message?.let { viewLifecycleOwner.lifecycleScope.launch(block = observeVMCoroutine(it)) }
            }
        }
        // A login error is posted twice, as apiErrorEvent and as the login result; the error screen is
        // opened once, from the login result (loginResultViewModel's navigation event 8).
        loginViewModel.getConfigurationErrorMessage().observe(viewLifecycleOwner) { (apiName, message, response) ->
            if (isViewResumed()) {
                // A null message becomes empty, so handleApiError skips the direct message and
                // lets the error handler for the API decide.
                signInViewModel.handleApiError(apiName, message ?: "", response, "FROM_SIGN_IN")
            }
        }
        loginViewModel.getNoInternetDialogState().observe(viewLifecycleOwner) { noInternet ->
            if (isViewResumed() && noInternet == true) {
                hideLoader()
                showNoInternetError()
            }
        }
        loginResultViewModel.navigationEvent.observe(viewLifecycleOwner) { event ->
            if (isViewResumed()) {
                event?.let { dispatchAction(it) }
            }
        }
        loginResultViewModel.primingScreen.observe(viewLifecycleOwner) { priming ->
            if (isViewResumed()) {
                priming?.let {
                    hideLoader()
                    // The priming value is passed on as its string form, with FROM_LOGIN marking
                    // that it follows a login from this screen.
                    showPrimingScreen(
                        bundleOf(
                            "currentPrimingScreen" to it.toString(),
                            "FROM_LOGIN" to true
                        )
                    )
                }
            }
        }
        loginResultViewModel.quickViewReady.observe(viewLifecycleOwner) { ready ->
            if (isViewResumed() && ready == true) {
                // App services are started before home opens, because navigateToHome finishes this
                // activity.
                loginViewModel.initializeAppServices()
                navigateToHome()
            }
        }
    }

    private fun observeSignIn() {
        signInViewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
            if (isViewResumed()) {
                // The sign-in view model's loading state maps to these two host calls; a null
                // value is treated as not loading.
                if (loading == true) host?.showDatePicker() else host?.showConfirmation()
            }
        }
        signInViewModel.actionEvents.observe(viewLifecycleOwner) { event ->
            if (isViewResumed()) {
                event?.let { dispatchAction(it) }
            }
        }
        signInViewModel.errorMessage.observe(viewLifecycleOwner) { message ->
            if (isViewResumed()) {
                message?.let { showMessage(it) }
            }
        }
        signInViewModel.noInternetDialogState.observe(viewLifecycleOwner) { noInternet ->
            if (isViewResumed() && noInternet == true) {
                showNoInternetError()
            }
        }
        signInViewModel.environmentChanged.observe(viewLifecycleOwner) { changed ->
            if (isViewResumed() && changed == true) {
                requireView().findViewById<OpenSansTextView>(R.id.tvEnvironment).apply {
                    text = getTestEnvironmentLabel()
                    visibility = View.VISIBLE
                }
            }
        }
        // Set when the priming screen pops back to this screen after a login from here.
        signInViewModel.fingerprintPromptVisibility.observe(viewLifecycleOwner) { visible ->
            if (isViewResumed() && visible == true) {
                hideLoader()
                loginResultViewModel.checkQuickView()
            }
        }
    }

    /**
     * A second factor is verified in the MFA screens, which read the factors and contact details
     * from the preferences; a locked account opens the locked screen. Any other status is shown as
     * an error.
     */
    private fun handlePrimaryAuthentication(response: PrimaryAuthenticationResponse) {
        // A SUCCESS status carries a session token, which is traded for an authorization code.
        // Under OpenID Connect, the offline_access scope asks for a refresh token as well as the
        // access token.
        when (response.status) {
            "SUCCESS" -> oktaTokenViewModel.callConstructAuthorizationUrl(
                oktaConfig.authServer(),
                oktaConfig.clientId(),
                "openid offline_access",
                oktaConfig.redirectUri(),
                response.sessionToken
            )
            "MFA_REQUIRED" -> {
                hideLoader()
                // Only the first factor of each type is used; if a type is missing, its id and
                // contact detail are stored as null.
                val smsFactor = response.embedded.factors.firstOrNull { it.factorType == "sms" }
                val emailFactor = response.embedded.factors.firstOrNull { it.factorType == "email" }
                AppPreferences.putString("SMS_FACTOR", smsFactor?.id)
                AppPreferences.putString("EMAIL_FACTOR", emailFactor?.id)
                AppPreferences.putString("STATE_TOKEN", response.stateToken)
                AppPreferences.putString("USER_PHONE_NUMBER", smsFactor?.profile?.phoneNumber)
                AppPreferences.putString("USER_EMAIL", emailFactor?.profile?.email)
                // With only an SMS factor, IS_SMS_ONLY is true and IS_EMAIL_ONLY is false; with
                // both factors, or neither, both flags are false.
                AppPreferences.putBoolean("IS_SMS_ONLY", smsFactor != null && emailFactor == null)
                AppPreferences.putBoolean("IS_EMAIL_ONLY", emailFactor != null && smsFactor == null)
                AppPreferences.putBoolean("IS_MFA_SCREEN", true)
                // The host receives the factor ids and the state token that the MFA screens need
                // to verify the second factor.
                host?.restoreState(
                    bundleOf(
                        "SMS_FACTOR_ID_KEY" to smsFactor?.id,
                        "EMAIL_FACTOR_ID_KEY" to emailFactor?.id,
                        "STATE_TOKEN_KEY" to response.stateToken
                    )
                )
            }
            "LOCKED_OUT" -> {
                hideLoader()
                host?.showNextStep()
            }
            else -> {
                hideLoader()
                showMessage(getString(R.string.something_went_wrong))
            }
        }
    }

    /**
     * Destinations are the codes of NavigationEvent. The device check (1), the password update (2),
     * the security questions (3) and Forgot Username/Password (5) report back to onActivityResult,
     * as on the welcome-back screen.
     */
    private fun dispatchAction(event: NavigationEvent) {
        val bundle = event.bundle
        // The destination codes 1, 4, 5 and 6 are literals, and the others are SignInViewModel
        // constants; a code that matches no branch does nothing.
        when (event.destination) {
            SignInViewModel.SETUP_ACCOUNT_ACCESS -> launchSetupAccountAccess()
            1 -> launch(SupportAndHelpActivityNew::class.java, bundle)
            // The event's own bundle is ignored here; the screen always gets a bundle that marks
            // it as opened from onboarding.
            SignInViewModel.FORGOT_USERNAME_PASSWORD -> launch(ForgotUsernamePasswordActivity::class.java, bundleOf("IS_FROM_ON_BOARDING_ACTIVITY" to true), 5)
            4 -> launch(ForcePasswordUpdateActivity::class.java, bundle, 2)
            5 -> launch(SecurityQuestionSetupActivity::class.java, bundle, 3)
            6 -> launch(GetDeviceInformationActivity::class.java, bundle, 1)
            SignInViewModel.ERROR_SCREEN -> launch(ErrorScreenActivity::class.java, bundle)
            // A missing title or URL is passed as an empty string.
            SignInViewModel.TERMS_OF_USE -> openWebBrowser(
                bundle?.getString("title") ?: "",
                bundle?.getString("url") ?: "",
                true
            )
        }
    }

    private fun launch(screen: Class<*>, bundle: Bundle?, requestCode: Int? = null) {
        // With no attached activity, nothing is launched. Without a request code, the screen's
        // result never reaches onActivityResult.
        activity?.let {
            val intent = Intent(it, screen)
            bundle?.let { b -> intent.putExtras(b) }
            if (requestCode == null) startActivity(intent) else startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A customer not yet set up who tapped "Tap to set up account access" goes on to set-up.
        if (data?.getStringExtra("FORGOT_USERNAME_PSD_RESULT") == "SETUP_ACCOUNT_ACCESS_REQUEST") launchSetupAccountAccess()
        // Every result is also passed on, including the one from Forgot Username/Password that has
        // just started set-up.
        loginResultViewModel.handleQuickViewResult(requestCode, resultCode, data)
    }

    private fun launchSetupAccountAccess() {
        // The local preference and the remote flag must both be on for the Okta setup.
        if (AppPreferences.getBoolean("isOKTAFeatureOn") &&
            ApptimizeFlags.isFeatureFlagOn("okta_feature")
        ) {
            launch(
                OktaActivity::class.java,
                bundleOf(
                    "okta_feature" to OktaFlow.OKTA_SETUP_ACCOUNT,
                    "okta_should_load_sign_in_screen" to true
                )
            )
        } else {
            launch(SetupAccountAccessActivity::class.java, null)
        }
    }

    private fun showPrimingScreen(bundle: Bundle) {
        // The host is told before the priming fragment goes on the back stack in flContainer, so
        // pressing back returns to this screen.
        host?.showPaymentMethods()
        FragmentHelper.addFragmentToBackStack(
            activity as? AppCompatActivity,
            R.id.flContainer,
            QuickViewPrimingFragment.newInstance(bundle)
        )
    }

    private fun navigateToHome() {
        val homeIntent = Intent(context, BaseHomeNavigationScreen::class.java)
        // The host's selected account is sent to home under the deep-link reference key.
        homeIntent.putExtra("branch_deep_link_reference_id", host?.getSelectedAccount())
        // Home starts a new task and clears the old one, so back from home does not return to
        // onboarding.
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // A push the app was started from goes on from home, as on the welcome-back screen.
        val launchIntent = host?.getLaunchIntent()
        if (DeepLinkNavigationHelper.hasNotificationExtra(launchIntent)) {
            // When the app was started from a push, the launch extras and the home intent go to
            // handleDeepLink, which opens home instead of this fragment.
            launchIntent?.extras?.let { loginResultViewModel.handleDeepLink(it, homeIntent) }
        } else {
            startActivity(homeIntent)
        }
        // The activity is finished in both branches.
        activity?.finish()
    }

    private fun showLoader() {
        // The loader is shown and hidden through the host; the fragment keeps no loader of its
        // own.
        host?.showCancelDialog()
        host?.hideSetupStep()
    }

    private fun hideLoader() {
        host?.hideCancelDialog()
    }

    /**
     * Public so that code outside the fragment can show a message. LinkMovementMethod makes link
     * spans in the message, such as the phone number, tappable.
     */
    fun showMessage(message: CharSequence) {
        requireView().findViewById<OpenSansTextView>(R.id.tvSignInError).apply {
            text = message
            movementMethod = LinkMovementMethod.getInstance()
            visibility = View.VISIBLE
        }
    }

    private fun hideError() {
        // GONE also frees the space the error text took in the layout.
        requireView().findViewById<OpenSansTextView>(R.id.tvSignInError).visibility = View.GONE
    }

    private fun trackEvent(subSubCategory: String) {
        AnalyticsHelper.trackAction(
            context,
            getString(R.string.sub_category_sign_in),
            subSubCategory,
            getString(R.string.empty)
        )
    }

    /**
     * LiveData still delivers values while the view is only started or paused. The observers drop
     * those values, and LiveData does not deliver a value again to an observer that has already
     * received it.
     */
    private fun isViewResumed(): Boolean =
        viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED
}

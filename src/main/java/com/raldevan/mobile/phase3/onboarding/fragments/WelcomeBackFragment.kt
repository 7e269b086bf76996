/*
 * Drives the returning-user sign-in screen: it inflates the layout, plays entrance animations,
 * wires the buttons and offers a biometric prompt when the fragment resumes. Two fragment-scoped
 * view models and one SignInViewModel shared with the activity publish LiveData.
 * observeViewModelData turns those values into loader changes, analytics, activity launches and
 * host callbacks, with most observers acting only while the view lifecycle is RESUMED. The hosting
 * activity, when it implements AutoPayFlowView, is kept in host and receives the loader, priming
 * and finishFlow calls. skipResumeCount links launches to onResume so that coming back from a
 * launched screen does not prompt again.
 */
package com.raldevan.mobile.phase3.onboarding.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.NonNull
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import app.logging.AppPreferences
import app.logging.FeatureFlags2.OktaFlow
import autopay.flow.AutoPayFlowView
import com.raldevan.mobile.R
import com.raldevan.mobile.biometric.BiometricAuthenticator
import com.raldevan.mobile.biometric.BiometricCallback
import com.raldevan.mobile.biometric.BiometricPromptManager
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.forcepasswordupdate.activity.ForcePasswordUpdateActivity
import com.raldevan.mobile.phase2.welrovex.activity.GetDeviceInformationActivity
import com.raldevan.mobile.phase2.welrovex.activity.SecurityQuestionSetupActivity
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen
import com.raldevan.mobile.phase3.base.viewmodel.LoginViewModel
import com.raldevan.mobile.phase3.forgotusernamepassword.activity.ForgotUsernamePasswordActivity
import com.raldevan.mobile.phase3.okta.activity.OktaActivity
import com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModel
import com.raldevan.mobile.phase3.onboarding.viewmodel.WelcomeBackViewModel
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ApptimizeFlags
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.clampInt
import com.raldevan.mobile.utils.getEmptyString
import com.raldevan.mobile.utils.isFragmentActive
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import deeplink.DeepLinkNavigationHelper
import navigation.NavigationEvent
import resource.ApiSuccess
import dialog.PickerDialog

/**
 * Also receives biometric results as a BiometricCallback: onSuccess starts a biometric login and
 * onLockout ends the flow through the host.
 */
class WelcomeBackFragment : OnBoardingFourthFragmentBase(), BiometricCallback {

    /**
     * Scoped to this fragment, so a recreated fragment instance gets a fresh LoginViewModel.
     */
    private val loginViewModel: LoginViewModel by viewModels()
    private val welcomeBackViewModel: WelcomeBackViewModel by viewModels()
    /**
     * Scoped to the activity, so its state and events are shared with any other fragment in the
     * same activity.
     */
    private val signInViewModel: SignInViewModel by activityViewModels()

    private lateinit var biometricAuthPrompt: BiometricAuthenticator
    // Number of upcoming onResume calls that skip the biometric prompt check
    private var skipResumeCount = 0
    /**
     * Set in onAttach and null when the activity does not implement AutoPayFlowView; every host?.
     * call then does nothing.
     */
    private var host: AutoPayFlowView? = null

    companion object {
        /**
         * Stores the bundle as the fragment arguments so it survives recreation.
         */
        fun newInstance(@NonNull bundle: Bundle): WelcomeBackFragment {
            return WelcomeBackFragment().apply {
                arguments = bundle
            }
        }
    }

    override fun onViewCreated(@NonNull view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be created before the click listeners and before any onResume, because
        // showBiometricPrompt calls authenticate on this lateinit field.
        biometricAuthPrompt = BiometricPromptManager(requireActivity(), this)
        bindClickListeners()
        welcomeBackViewModel.initPreferences()
        observeBiometricVisibility()
        playEntranceAnimations()
        setGreeting()
        bindFooterText()
        // Despite its name, this only records a returning-user analytics state.
        showReturningUserDialog()
        // Observers are registered last, after the view setup above has run.
        observeViewModelData()
    }

    private fun observeViewModelData() {
        // Values delivered while the view is only STARTED fail the RESUMED check and are ignored;
        // LiveData does not send them again later. A true value shows the host loader, and a false
        // one hides it.
        loginViewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (loading) {
                    proceedAfterAuth()
                } else {
                    hideLoader()
                }
            }
        }
        // Set before the RESUMED check so that the one resume after the launched screen returns
        // skips the biometric prompt. It is set even when the event itself is ignored.
        welcomeBackViewModel.navigationEvent.observe(viewLifecycleOwner) {
            skipResumeCount = 1
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                it?.let { event -> dispatchAction(event) }
            }
        }
        // Only records a sign-in-success analytics action; nothing is shown on screen.
        welcomeBackViewModel.loadingLiveData.observe(viewLifecycleOwner) { show ->
            if (isFragmentActive() && show) showSignInSuccessToast()
        }
        welcomeBackViewModel.exposureLiveData.observe(viewLifecycleOwner) { show ->
            if (isFragmentActive() && show) showCertMismatchDialog()
        }
        // Only a true value acts, by hiding the progress bar and showing the no-internet error.
        // Null and false are ignored.
        loginViewModel.getNoInternetDialogState().observe(viewLifecycleOwner) { noInternet ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                noInternet?.let {
                    if (it) {
                        hideProgressBar()
                        showNoInternetError()
                    }
                }
            }
        }
        // A second observer on the same loading state, which drives the fragment's own progress
        // bar rather than the host loader.
        loginViewModel.getLoadingState().observe(viewLifecycleOwner) { loading ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                loading?.let { if (it) startProgress() else hideProgressBar() }
            }
        }
        // When a base URL is missing, this starts a normal login without biometrics. The Get
        // Started click leads here through checkBaseUrlMissing.
        welcomeBackViewModel.baseUrlMissing.observe(viewLifecycleOwner) { missing ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (missing) loginViewModel.login()
            }
        }
        // The progress bar is hidden for any result. Only an ApiSuccess refreshes the footer label
        // from the new configuration.
        loginViewModel.getConfigurationResult().observe(viewLifecycleOwner) { result ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                hideProgressBar()
                if (result is ApiSuccess) {
                    bindFooterText()
                }
            }
        }
        // App services are initialized before navigateToHome, because navigateToHome finishes the
        // activity.
        welcomeBackViewModel.quickViewReady.observe(viewLifecycleOwner) { ready ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                ready?.let {
                    if (it) {
                        loginViewModel.initializeAppServices()
                        navigateToHome()
                    }
                }
            }
        }
        // Both this observer and bannerVisible hide the loader and then ask the view model to
        // check the quick view again.
        signInViewModel.fingerprintPromptVisibility.observe(viewLifecycleOwner) { visible ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (visible) { hideLoader(); refreshWelcomeBack() }
            }
        }
        // Opens the error screen only when the pair carries a non-null error. The pair's first
        // value is passed along as the navigation origin.
        loginViewModel.getApiErrorEvent().observe(viewLifecycleOwner) { errorPair ->
            val navigate_from = errorPair.first
            val error = errorPair.second
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (error != null) {
                    val intent = Intent(activity, ErrorScreenActivity::class.java)
                    intent.putExtra("error_navigation_to", navigate_from)
                    intent.putExtra("KEY_ERROR_OBJECT", error)
                    startActivity(intent)
                }
            }
        }
        welcomeBackViewModel.bannerVisible.observe(viewLifecycleOwner) { visible ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (visible) { hideLoader(); refreshWelcomeBack() }
            }
        }
        // Any non-null value opens the priming screen, with the value's toString as the screen
        // name and FROM_LOGIN set to false.
        welcomeBackViewModel.primingScreen.observe(viewLifecycleOwner) { priming ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                priming?.let {
                    hideLoader()
                    replaceWithPrimingScreen(
                        bundleOf(
                            "currentPrimingScreen" to it.toString(),
                            "FROM_LOGIN" to false
                        )
                    )
                }
            }
        }
        // Same effect as the first loading observer: true shows the host loader and false hides
        // it.
        loginViewModel.getBusyState().observe(viewLifecycleOwner) { busy ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                busy?.let { if (it) proceedAfterAuth() else hideLoader() }
            }
        }
        loginViewModel.getOldLoginResultLive().observe(viewLifecycleOwner) { result ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                result?.let { welcomeBackViewModel.handleLoginViewState(it) }
            }
        }
        // A null message is replaced with an empty string, so handleApiError always receives a
        // non-null message tagged FROM_WELCOME_BACK.
        loginViewModel.getConfigurationErrorMessage().observe(viewLifecycleOwner) { triple ->
            val errorTitle = triple.first
            val errorMsg = triple.second
            val state = triple.third
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (errorMsg != null) {
                    signInViewModel.handleApiError(
                        errorTitle, errorMsg,
                        Pair(state.first, state.second), ("FROM_WELCOME_BACK")
                    )
                } else {
                    signInViewModel.handleApiError(
                        errorTitle, "",
                        Pair(state.first, state.second), ("FROM_WELCOME_BACK")
                    )
                }
            }
        }
        // A null message is passed on as an empty string.
        loginViewModel.getErrorCodeEvent().observe(viewLifecycleOwner) { triple ->
            val err = triple.first
            val errMsg = triple.second
            val info = triple.third
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                welcomeBackViewModel.reportLoginError(err, errMsg ?: "", info)
            }
        }
        signInViewModel.actionEvents.observe(viewLifecycleOwner) { actionEvents ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                actionEvents?.let { dispatchAction(it) }
            }
        }
        // An empty message, a null one, or one containing the invalid_grant text marks both token
        // flags before the flow is finished. Any other message is ignored.
        loginViewModel.getTokenErrorMessageLive().observe(viewLifecycleOwner) { message ->
            if (isFragmentActive()) {
                if (message.isNullOrEmpty() || message.contains(getString(R.string.invalid_grant))) {
                    AppPreferences.putBoolean2(
                        "IS_OKTA_TOKEN",
                        true
                    )
                    AppPreferences.putBoolean2(
                        "IS_TOKEN_INVALIDATED",
                        true
                    )
                    host?.finishFlow()
                }
            }
        }
        // Any non-null token response marks IS_OKTA_TOKEN and ends the flow.
        loginViewModel.getOauthTokenResponseLive().observe(viewLifecycleOwner) { tokenResponse ->
            if (isFragmentActive()) {
                if (tokenResponse != null) {
                    AppPreferences.putBoolean2(
                        "IS_OKTA_TOKEN",
                        true
                    )
                    host?.finishFlow()
                }
            }
        }
        // Any non-null value, true or false, has the same effect as a token response.
        loginViewModel.getBiometricFailureLive().observe(viewLifecycleOwner) { isBiometricFailed ->
            if (isFragmentActive()) {
                if (isBiometricFailed != null) {
                    AppPreferences.putBoolean2(
                        "IS_OKTA_TOKEN",
                        true
                    )
                    host?.finishFlow()
                }
            }
        }
    }

    private fun bindClickListeners() {
        // Records the tap and then shows the biometric prompt directly, without the resume checks.
        requireView().findViewById<OpenSansTextView>(R.id.tvSignInWithOkta)
            .setOnClickListener { v: View? ->
                val subSubCategory = (getString(R.string.sub_sub_category_clicked_biometric_login))
                trackEvent(subSubCategory)
                showBiometricPrompt()
            }

        // Unlike the token outcomes, this writes false to IS_OKTA_TOKEN before ending the flow.
        requireView().findViewById<OpenSansTextView>(R.id.btnContinue)
            .setOnClickListener { v: View? ->
                AppPreferences.putBoolean2(
                    "IS_OKTA_TOKEN",
                    false
                )
                host?.finishFlow()
            }

        requireView().findViewById<OpenSansTextView>(R.id.tv_btn_support_help_number)
            .setOnClickListener { v: View? ->
                val subCategory = (getString(R.string.sub_subcategory_clicked_help))
                trackEvent(subCategory)
                welcomeBackViewModel.handleHelpClick()
            }

        requireView().findViewById<OpenSansTextView>(R.id.tvGetStartedLink)
            .setOnClickListener { v: View? ->
                val subSubCategory = (getString(R.string.sub_sub_category_clicked_get_started))
                trackEvent(subSubCategory)
                // Once the view model has checked, it may publish baseUrlMissing, which starts a
                // login.
                welcomeBackViewModel.checkBaseUrlMissing()
            }
    }

    private fun setGreeting() {
        val tvWelcome = requireView().findViewById<OpenSansTextView>(R.id.tv_welcome_message)
        tvWelcome.text = getWelcomeText()
    }

    private fun handleResume() {
        // Prompts only when a host exists and reports that nothing is scheduled. If sign-out was
        // pressed, the flag is cleared instead, so the prompt is skipped once.
        host?.let {
            if (!it.isScheduled()) {
                if (!(AppPreferences.getBoolean("IS_SIGN_OUT_PRESSED"))) {
                    showBiometricPrompt()
                } else {
                    AppPreferences.clearSignOutPressed()
                }
            }
        }
    }

    private fun showBiometricPrompt() {
        activity?.let { act ->
            Handler(Looper.getMainLooper()).post {
                if (isViewAttached()) {
                    AnalyticsHelper.trackStateWithSubCategories(
                        getActivity(),
                        act.getString(R.string.category),
                        act.getString(R.string.sub_category_login),
                        act.getString(R.string.subsub_category_login_via_fingerprint),
                        act.getString(R.string.empty),
                        act.getString(R.string.pagename_login_via_fingerprint)
                    )
                    biometricAuthPrompt.authenticate()
                }
            }
        }
    }

    private fun showPasswordEntryDialog() {
        // The base URL chosen in the dialog is stored as a temporary base URL while progress is
        // shown.
        PickerDialog(activity) { password: String, baseUrl: String ->
            showProgressIndicator()
            loginViewModel.setTempBaseUrl(baseUrl)
        }.show()
    }

    private fun observeBiometricVisibility() {
        // Despite its name, this watches progressVisible. A true value shows the footer text and
        // makes the animated image open the password entry dialog. A false value neither hides the
        // text nor removes the listener.
        welcomeBackViewModel.progressVisible.observe(viewLifecycleOwner) { visible ->
            if (viewLifecycleOwner.lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (visible) {
                    requireView().findViewById<OpenSansTextView>(R.id.textWrite).setVisible()

                    val ivPasswordEntry = requireView().findViewById<ImageView>(R.id.imageCORipple)
                    ivPasswordEntry.setOnClickListener { v: View? -> showPasswordEntryDialog() }
                }
            }
        }
    }

    private fun launchDeviceInformation(event: NavigationEvent) {
        activity?.let {
            // A disabled event launches nothing. Request codes 1, 2, 5 and 3 are used by the
            // for-result launches here and below, and the results reach handleQuickViewResult
            // through onActivityResult.
            if (event.isEnabled) {
                val intent = Intent(it, GetDeviceInformationActivity::class.java)
                event.bundle?.let { b -> intent.putExtras(b) }
                startActivityForResult(intent, 1)
            }
        }
    }

    /**
     * Unlike the other launchers, this one and launchSupportHelp ignore isEnabled.
     */
    private fun launchErrorScreen(event: NavigationEvent) {
        activity?.let {
            val intent = Intent(it, ErrorScreenActivity::class.java)
            event.bundle?.let { b -> intent.putExtras(b) }
            startActivity(intent)
        }
    }

    private fun launchForcePasswordUpdate(event: NavigationEvent) {
        activity?.let {
            if (event.isEnabled) {
                val intent = Intent(it, ForcePasswordUpdateActivity::class.java)
                event.bundle?.let(intent::putExtras)
                startActivityForResult(intent, 2)
            }
        }
    }

    /**
     * Null when there is no host or the host has no selected account; the null is then put into
     * the home intent extra.
     */
    private fun getBranchReferenceId(): String? {
        return host?.getSelectedAccount()
    }

    private fun launchForgotUsernamePassword(event: NavigationEvent) {
        activity?.let {
            if (event.isEnabled) {
                val intent = Intent(it, ForgotUsernamePasswordActivity::class.java)
                event.bundle?.let { b -> intent.putExtras(b) }
                startActivityForResult(intent, 5)
            }
        }
    }

    private fun navigateToHome() {
        val homeIntent = Intent(context, BaseHomeNavigationScreen::class.java)
        homeIntent.putExtra("branch_deep_link_reference_id", getBranchReferenceId())
        // NEW_TASK together with CLEAR_TASK replaces the existing task, so the home screen becomes
        // its root.
        homeIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP or
            Intent.FLAG_ACTIVITY_CLEAR_TASK
        homeIntent.putExtra("OfferRunning", true)

        val intent = getLaunchIntent()
        // With a notification extra, the view model handles the deep link with homeIntent instead
        // of starting it here. If the launch intent then has no extras, no activity is started,
        // yet the current one is still finished.
        if (DeepLinkNavigationHelper.hasNotificationExtra(intent)) {
            intent?.extras?.let { welcomeBackViewModel.handleDeepLink(it, homeIntent) }
        } else {
            startActivity(homeIntent)
        }
        activity?.finish()
    }

    private fun launchSecurityQuestionSetup(event: NavigationEvent) {
        activity?.let {
            if (event.isEnabled) {
                val intent = Intent(it, SecurityQuestionSetupActivity::class.java)
                event.bundle?.let { b -> intent.putExtras(b) }
                startActivityForResult(intent, 3)
            }
        }
    }

    private fun launchSetupAccountAccess() {
        activity?.let {
            // OktaActivity is used only when both the stored preference and the remote flag are
            // on; otherwise SetupAccountAccessActivity opens. The event bundle is not passed in
            // either case.
            if (AppPreferences.getBoolean("isOKTAFeatureOn") &&
                ApptimizeFlags.isFeatureFlagOn("okta_feature")
            ) {
                val intent = Intent(it, OktaActivity::class.java).apply {
                    putExtra("okta_feature", OktaFlow.OKTA_SETUP_ACCOUNT)
                    putExtra(
                        "okta_should_load_sign_in_screen",
                        true
                    )
                }
                startActivity(intent)
            } else {
                startActivity(
                    Intent(
                        it,
                        SetupAccountAccessActivity::class.java
                    )
                )
            }
        }
    }

    private fun dispatchAction(event: NavigationEvent) {
        // Maps the event's destination code to a launcher, for example 6 to device information and
        // 8 to the error screen. Codes with no branch, such as 3 or 7, do nothing.
        when (event.destination) {
            0 -> launchSetupAccountAccess()
            6 -> launchDeviceInformation(event)
            4 -> launchForcePasswordUpdate(event)
            8 -> launchErrorScreen(event)
            2 ->
                launchForgotUsernamePassword(
                    event
                )

            5 -> launchSecurityQuestionSetup(event)
            1 -> launchSupportHelp(event)
        }
    }

    private fun launchSupportHelp(event: NavigationEvent) {
        activity?.let {
            val intent = Intent(it, SupportAndHelpActivityNew::class.java)
            event.bundle?.let { b -> intent.putExtras(b) }
            startActivity(intent)
        }
    }

    private fun trackEvent(event: String) {
        AnalyticsHelper.trackAction(
            context,
            (getString(R.string.sub_category_sign_in)),
            event,
            (getString(R.string.empty))
        )
    }

    private fun playEntranceAnimations() {
        // Both view animations load the same resource. The 100 ms offset makes the welcome text
        // start after the footer.
        val fadeIn = AnimationUtils.loadAnimation(context, R.anim.text_zoom_in)
        fadeIn.startOffset = 100

        val slideIn = AnimationUtils.loadAnimation(context, R.anim.text_zoom_in)

        val image = requireView().findViewById<ImageView>(R.id.imageCORipple)
        // Slides the image up from 200 pixels below its place to its place over 500 ms, easing in
        // and out.
        val translateAnim: ObjectAnimator =
            ObjectAnimator.ofFloat(image, "TranslationY", 200f, 0f).apply {
                duration = 500
                interpolator = AccelerateDecelerateInterpolator()
                start()
            }

        requireView().findViewById<OpenSansTextView>(R.id.tv_welcome_message)
            .startAnimation(fadeIn)
        requireView().findViewById<LinearLayout>(R.id.layoutFooter)
            .startAnimation(slideIn)
    }

    /**
     * Called through BiometricCallback and ignored once the view is gone.
     */
    override fun onLockout() {
        if (isViewAttached()) {
            host?.finishFlow()
        }
    }

    private fun showSignInSuccessToast() {
        AnalyticsHelper.trackAction(
            context,
            (getString(R.string.sub_sub_category_signin_success)),
            (getString(R.string.empty)),
            (getString(R.string.empty))
        )
    }

    private fun showReturningUserDialog() {
        AnalyticsHelper.trackState(
            context,
            getString(R.string.sub_category_returning_user),
            getString(R.string.empty),
            getString(R.string.empty),
            getString(R.string.sub_category_returning_user)
        )
    }

    private fun showCertMismatchDialog() {
        // Only records a certificate-mismatch analytics action; no dialog is built here.
        AnalyticsHelper.trackAction(
            context,
            (getString(R.string.sub_category_cert_mismatch)),
            String.getEmptyString(),
            String.getEmptyString()
        )
    }

    private fun replaceWithPrimingScreen(bundle: Bundle?) {
        // The host is told first, and then the priming fragment is added to flContainer. If the
        // activity is not an AppCompatActivity, null is passed to the helper.
        host?.showPaymentMethods()
        activity?.let {
            FragmentHelper.addFragmentIfNotSaved(
                it as? AppCompatActivity, R.id.flContainer,
                QuickViewPrimingFragment.newInstance(bundle)
            )
        }
    }

    private fun showLoginDialog(category: String?, subCategory: String?, pageName: String?) {
        AnalyticsHelper.trackStateWithSubCategories(
            activity,
            getString(R.string.category),
            getString(R.string.sub_category_login),
            category,
            subCategory,
            pageName
        )
    }

    private fun refreshWelcomeBack() {
        welcomeBackViewModel.checkQuickView()
    }

    private fun bindFooterText() {
        val tv = requireView().findViewById<OpenSansTextView>(R.id.textWrite)
        // The label comes from the base class and is refreshed after each successful
        // configuration.
        tv.text = getTestEnvironmentLabel()
    }

    /**
     * Shows the host's loading dialog and, after a delay, its long-wait message while login runs.
     */
    fun proceedAfterAuth() {
        // In the code, this asks the host to show its cancel dialog and then to hide its setup
        // step.
        host?.showCancelDialog()
        host?.hideSetupStep()
    }

    /**
     * hideLoader hides the host's loading dialog.
     */
    fun hideLoader() {
        host?.hideCancelDialog()
    }

    fun skipNextResume() {
        // Makes the next two resumes skip the biometric prompt, since onResume counts down by one
        // each time.
        skipResumeCount = 2
    }

    fun getLaunchIntent(): Intent? {
        return host?.getLaunchIntent()
    }

    override fun onSuccess() {
        // The view may be gone by the time the biometric result arrives. Analytics are recorded
        // before the biometric login starts.
        if (isViewAttached()) {
            val category = getString(R.string.subsub_category_login_via_fingerprint)
            val subCategory = getString(R.string.subsub_subcategory_login)
            val pageName = getString(R.string.pagename_login_via_fingerprint)
            showLoginDialog(category, subCategory, pageName)
            loginViewModel.login(isBiometric = true)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every request code and result goes to the view model, including the codes 1, 2, 3 and 5
        // used by the launchers.
        welcomeBackViewModel.handleQuickViewResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that does not implement AutoPayFlowView leaves host null instead
        // of throwing.
        host = context as? AutoPayFlowView
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_welcome_back, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Only a count of zero lets handleResume prompt. Starting from 2, the next two resumes
        // skip the prompt while the count steps down through clampInt(0); the third one prompts.
        if (skipResumeCount == 0) {
            handleResume()
        }
        skipResumeCount = (skipResumeCount - 1).clampInt(0)
    }
}

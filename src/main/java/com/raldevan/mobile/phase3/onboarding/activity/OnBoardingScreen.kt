/*
 * Runs the onboarding and sign-in screen. It has a main fragment container (flContainer) that
 * shows a welcome-back, sign-in, first-time or Okta MFA fragment, plus a bottom-sheet quick view
 * with its own fragment, a low-bandwidth banner and a cancel dialog. onCreate reads the deep-link
 * reference, builds the biometric manager and the BottomSheetBehavior, sets up or clears the quick
 * view, then pushes the initial navigation state into OnBoardingViewModel and observes it.
 * LiveData from the view model choose the fragment, show or hide the quick view and open error
 * screens. The interface overrides, with the activity handed to the view model through setHelper,
 * swap fragments, toggle the loader and report biometric and sheet state, while stored deep links
 * are acted on in onStart.
 */
package com.raldevan.mobile.phase3.onboarding.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.Lifecycle
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase3.okta.fragment.MFACodeVerificationFragment
import com.raldevan.mobile.phase3.okta.fragment.MFAVerifyIdentityFragment
import com.raldevan.mobile.phase3.okta.fragment.OktaAccountLockedFragment
import com.raldevan.mobile.phase3.okta.fragment.OktaSessionTimeoutFragment
import com.raldevan.mobile.phase3.onboarding.fragments.QuickViewFragment
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFirstTimeFragment
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFragment
import com.raldevan.mobile.phase3.onboarding.fragments.WelcomeBackFragment
import com.raldevan.mobile.phase3.onboarding.viewmodel.OnBoardingViewModel
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.BiometricUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isGone
import com.raldevan.mobile.utils.isSheetCollapsed
import com.raldevan.mobile.utils.isSheetExpanded
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setSheetCollapsed
import com.raldevan.mobile.utils.setSheetExpanded
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import autopay.flow.AutoPayFlowView
import app.config.AppConfig
import me.ListenerRegistry
import app.logging.AppPreferences
import app.ui.base2.BaseActivity.ToolbarMode
import toggle.Toggleable
import v3.QuickViewCallback
import app.ui.callback.AccountActionListener

class OnBoardingScreen : OnBoardingActivityBase(),
    AutoPayFlowView,
    Toggleable {
    /**
     * Both lateinit fields are assigned in onCreate before any quick view or biometric call;
     * touching them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var _biometricManager: BiometricManager
    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<View>
    /**
     * Filled from the launch intent in onCreate (an absent extra becomes ""), replaceable through
     * setAccount, and read by the onStart deep-link handlers and getSelectedAccount.
     */
    private lateinit var branchDeepLinkReferenceId: String
    private val viewModel: OnBoardingViewModel by viewModels()
    private val listenerRegistry = ListenerRegistry()
    /**
     * May be null, in which case isSelectable reports false.
     */
    private val appConfig: AppConfig? = AppConfig.getInstance()

    /**
     * Routes quick view requests to the low-bandwidth banner: a hide request slides it up and a
     * slide-down request brings it in.
     */
    private val quickViewCallBack = object : QuickViewCallback {
        override fun onHideRequest() { this@OnBoardingScreen.hideBanner() }

        override fun onSlideDownRequest() { this@OnBoardingScreen.showSlideDownBanner() }
    }

    private fun releaseListeners() { listenerRegistry.clear() }

    /**
     * Attached to the sheet by configureBottomSheet each time showQuickView runs.
     */
    private val bottomSheetCallBack = object : BottomSheetBehavior.BottomSheetCallback() {
        override fun onSlide(bottomSheetView: View, slideOffset: Float) {
            // slideOffset is 0 when collapsed and 1 when expanded, so the arrow turns from 0 to
            // 180 degrees; halfway, 0.5 gives 90 degrees.
            val arrowView = findViewById<ImageView>(ViewIds.quickViewArrow)
            arrowView.rotation = slideOffset * 180
        }

        override fun onStateChanged(bottomSheetView: View, newState: Int) {
            // States other than these three leave the title colour, overlay and fragment
            // untouched.
            when (newState) {
                BottomSheetBehavior.STATE_EXPANDED -> {
                    this@OnBoardingScreen.expandQuickView()
                    findViewById<OpenSansTextView>(ViewIds.quickViewTitle).setTextColor(
                        this@OnBoardingScreen.getColor(R.color.black_23),
                    )
                }

                BottomSheetBehavior.STATE_COLLAPSED -> {
                    this@OnBoardingScreen.collapseQuickView()
                    findViewById<OpenSansTextView>(ViewIds.quickViewTitle).setTextColor(
                        this@OnBoardingScreen.getColor(R.color.black_6c),
                    )
                }

                BottomSheetBehavior.STATE_DRAGGING -> {
                    // The overlay appears as soon as a drag starts; it is hidden again only by
                    // collapseQuickView or clearSelection.
                    findViewById<FrameLayout>(ViewIds.quickViewOverlay).setVisible()
                }
            }
        }
    }

    override fun getPresenter(): AccountActionListener? = null

    override fun getAppBarLevel(): ToolbarMode? = null

    override fun getToolbarTitle(): String? = null

    override fun getSubtitle(): String? = null

    override fun getScreenName(): String = OnBoardingScreen::class.java.simpleName

    override fun getLaunchIntent(): Intent? = intent

    override fun getSelectedAccount(): String =
        branchDeepLinkReferenceId

    /**
     * Pushes MFAVerifyIdentityFragment, built from the caller's arguments, onto the back stack
     * over the current container fragment.
     */
    override fun restoreState(arguments: Bundle) {
        val targetFragment = MFAVerifyIdentityFragment.newInstance(arguments)
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.flContainer,
            targetFragment,
        )
    }

    /**
     * Hides the loader that showDatePicker shows.
     */
    override fun showConfirmation() {
        findViewById<FrameLayout>(ViewIds.loaderContainer).setGone()
    }

    /**
     * Replaces the container content with the session-timeout screen under the tag
     * MFAErrorFragment, built from an empty Bundle.
     */
    override fun showAmountInput() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            R.id.flContainer,
            OktaSessionTimeoutFragment.newInstance(
                Bundle(),
            ),
            "MFAErrorFragment",
        )
    }

    override fun showDatePicker() {
        findViewById<FrameLayout>(ViewIds.loaderContainer).setVisible()
    }

    /**
     * Same back-stack push as restoreState, but with MFACodeVerificationFragment.
     */
    override fun saveState(arguments: Bundle) {
        val altOktaFragment = MFACodeVerificationFragment.newInstance(arguments)
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.flContainer,
            altOktaFragment,
        )
    }

    /**
     * Resource 0 clears the root background that setDefaultBackground sets.
     */
    override fun showPaymentMethods() {
        findViewById<CoordinatorLayout>(ViewIds.rootLayout).setBackgroundResource(0)
    }

    /**
     * Biometric availability alone, without the config and preference checks that isSelectable
     * adds.
     */
    override fun isEditable(): Boolean =
        BiometricUtils.isBiometricAvailable(
            baseContext,
            _biometricManager,
        )

    override fun setAccount(referenceId: String) {
        branchDeepLinkReferenceId = referenceId
    }

    /**
     * True only while the quick view sheet is fully expanded.
     */
    override fun isScheduled(): Boolean =
        bottomSheetBehaviour.isSheetExpanded()

    /**
     * Replaces the container content with the account-locked screen under the tag
     * MFAAccountLockedFragment.
     */
    override fun showNextStep() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            R.id.flContainer,
            OktaAccountLockedFragment.newInstance(
                Bundle(),
            ),
            "MFAAccountLockedFragment",
        )
    }

    /**
     * Returns false when there is no AppConfig, when it is marked secure, or when the
     * FINGER_PRINT_ENABLED preference is off; only otherwise is device biometric support
     * consulted. onCreate calls it, so _biometricManager must already be set.
     */
    override fun isSelectable(): Boolean {
            val featureFlagInstance = appConfig
            return if (featureFlagInstance == null || featureFlagInstance.isSecure || !AppPreferences.getBoolean(
                    "FINGER_PRINT_ENABLED",
                )
            ) {
                false
            } else BiometricUtils.isBiometricAvailable(baseContext, _biometricManager)
        }

    /**
     * Tears the quick view down: backdrop and overlay hidden, sheet collapsed, layout gone and the
     * main container's bottom margin reset to 0, undoing setPeekMargin.
     */
    override fun clearSelection() {
        hideProgressView()
        val quickViewOverlay = findViewById<FrameLayout>(ViewIds.quickViewOverlay)
        quickViewOverlay.setGone()
        bottomSheetBehaviour.setSheetCollapsed()
        findViewById<RelativeLayout>(ViewIds.rlQuickView).setGone()
        resetQuickViewMargin()
    }

    override fun showSetupStep() {
        val quickViewEnabled = viewModel.isQuickViewEnabled()
        // Unlike showQuickView, the enabled path only reveals the layout and sets the margin; it
        // adds no fragment, sheet callback or toggle listener.
        if (quickViewEnabled) showQuickViewLayout() else clearSelection()
    }

    /**
     * Hides delayedMessage and reveals it 14000 ms later. Each call queues its own reveal, so with
     * calls at 0 s and 5 s the text returns at 14 s and is set visible again at 19 s.
     */
    override fun hideSetupStep() {
        val view = findViewById<OpenSansTextView>(ViewIds.delayedMessage)
        view.setGone()
        view.postDelayed({
            findViewById<OpenSansTextView>(
                ViewIds.delayedMessage,
            ).setVisible()
        }, 14000)
    }

    /**
     * Replaces rather than adds, so SignInFragment takes over the container whatever it held,
     * under the tag SignInFragmentNew.
     */
    override fun finishFlow() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            R.id.flContainer,
            SignInFragment.newInstance(Bundle()),
            "SignInFragmentNew",
        )
    }

    /**
     * Calls skipNextResume only when the container holds a WelcomeBackFragment; any other
     * fragment, or none, is left alone.
     */
    private fun refreshContainerFragment() {
        val fragment = FragmentHelper.findFragmentById2(
            this,
            R.id.flContainer,
        )
        if (fragment is WelcomeBackFragment) {
            fragment.skipNextResume()
        }
    }

    /**
     * Default background plus the first-time sign-in fragment, added through
     * addFragmentIfNotSaved.
     */
    private fun showWelcomeFragment() {
        setDefaultBackground()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flContainer,
            SignInFirstTimeFragment.newInstance(),
        )
    }

    /**
     * Records the low-bandwidth page state; it is called only when the banner actually slides in.
     */
    private fun trackLowBandwidthPage() {
        AnalyticsTracker.trackState(
            applicationContext,
            getString(R.string.sub_category_low_bandwidth),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_sub_category_empty),
            getString(R.string.page_name_low_bandwidth),
        )
    }

    private fun setDefaultBackground() {
        findViewById<CoordinatorLayout>(ViewIds.rootLayout).setBackgroundResource(R.drawable.bg_default)
    }
    /**
     * True when the main container currently holds a WelcomeBackFragment.
     */
    override fun isEnabled(): Boolean {
        val fragment = FragmentHelper.findFragmentById2(
            this,
            R.id.flContainer,
        )
        return fragment is WelcomeBackFragment
    }

    /**
     * Only the presence of is_from_okta counts, not its value.
     */
    private fun hasOktaExtra(): Boolean {
        return intent.hasExtra("is_from_okta")
    }

    private fun readDeepLinkReference() {
        branchDeepLinkReferenceId = intent.getStringExtra("branch_deep_link_reference_id") ?: ""
    }

    /**
     * Shows the dialog and moves accessibility focus to it; onStop hides it again.
     */
    override fun showCancelDialog() {
        findViewById<ConstraintLayout>(ViewIds.cancelDialogLayout).apply {
            setVisible()
            AccessibilityUtils.focusAndAnnounceAlt(this)
        }
    }

    override fun hideCancelDialog() {
        findViewById<ConstraintLayout>(ViewIds.cancelDialogLayout).setGone()
    }

    private fun handleSignInDeepLink() {
        // Acts only for reference "23" with quick view enabled, expanding the sheet and running
        // expandQuickView directly, which also records the swipe action and refreshes the cards.
        if (branchDeepLinkReferenceId == "23" && viewModel.isQuickViewEnabled()) {
            bottomSheetBehaviour.setSheetExpanded()
            expandQuickView()
            branchDeepLinkReferenceId = getString(R.string.empty)
        }
    }

    private fun handleHelpDeepLink() {
        // Reference "9" opens SupportAndHelpActivityNew titled Help & Support, after
        // refreshContainerFragment has marked any WelcomeBackFragment.
        if ("9" == branchDeepLinkReferenceId) {
            refreshContainerFragment()
            val intent =
                Intent(application, SupportAndHelpActivityNew::class.java).apply {
                    putExtra("navigation_title", "Help & Support")
                }
            startActivity(intent)
            branchDeepLinkReferenceId = getString(R.string.empty)
        }
    }

    /**
     * Hides the backdrop that resetOverlayAnimation makes visible.
     */
    private fun hideProgressView() {
        findViewById<View>(ViewIds.quickViewBackdrop).setGone()
    }

    /**
     * The home path shows WelcomeBackFragment on the default background.
     */
    private fun showHomeFragment() {
        setDefaultBackground()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flContainer,
            WelcomeBackFragment.newInstance(Bundle()),
        )
    }

    /**
     * Full quick view setup: backdrop shown, sheet collapsed with bottomSheetCallBack attached,
     * main content lifted by the peek height, QuickViewFragment added to its own container and the
     * toggle button wired. It runs from onCreate and whenever dialogVisible turns true while
     * resumed.
     */
    private fun showQuickView() {
        resetOverlayAnimation()
        configureBottomSheet()
        setPeekMargin()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flQuickViewContainer,
            QuickViewFragment(),
        )
        bindQuickViewButton()
    }

    private fun observeViewModel() {
        // Null is ignored, true sets the quick view up, and false tears it down. A value that
        // first arrives while the activity is only STARTED, such as the one delivered on start, is
        // dropped, not replayed at resume.
        viewModel.dialogVisible.observe(this) {
            // This one and quickViewDialog act only while RESUMED; navigationState and
            // errorNavigation act once STARTED.
            if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
                it?.let { visible ->
                    if (visible) {
                        showQuickView()
                    } else {
                        clearSelection()
                    }
                }
            }
        }
        viewModel.navigationState.observe(this) { (showHome, showSignIn, showWelcome) ->
            // The first state is set in onCreate and delivered when the activity starts, before
            // it resumes, so this observer acts once STARTED.
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // Checked in order, so with showHome and showSignIn both true only the home
                // fragment is added; all false adds nothing.
                when {
                    showHome -> showHomeFragment()
                    showSignIn -> showSignInFragment()
                    showWelcome -> showWelcomeFragment()
                }
            }
        }
        viewModel.quickViewDialog.observe(this) { shouldDismissQV ->
            if (lifecycle.getCurrentState() == Lifecycle.State.RESUMED) {
                // Only true collapses the sheet; false does nothing.
                if (shouldDismissQV) {
                    collapseBottomSheet()
                }
            }
        }
        viewModel.errorNavigation.observe(this) { bundle ->
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                // Setting the value to null below notifies this observer again, and the null check
                // makes that call a no-op.
                bundle?.let {
                    startActivity(
                        Intent(
                            this,
                            ErrorScreenActivity::class.java,
                        ).putExtras(bundle),
                    )
                    // Handled once: a recreated screen must not open it again.
                    viewModel.errorNavigation.value = null
                }
            }
        }
    }

    /**
     * Runs when the sheet reaches COLLAPSED: the overlay is hidden and the QuickViewFragment, if
     * present, gets handleBack.
     */
    private fun collapseQuickView() {
        val quickViewOverlay = findViewById<FrameLayout>(ViewIds.quickViewOverlay)
        quickViewOverlay.setGone()
        val quickViewFragment = FragmentHelper.findFragmentById2(
            this,
            R.id.flQuickViewContainer,
        )
        if (quickViewFragment is QuickViewFragment) {
            quickViewFragment.handleBack()
        }
    }

    /**
     * Runs when the sheet reaches EXPANDED and from the "23" deep link: records the swipe action,
     * shows the overlay and refreshes the QuickViewFragment cards if that fragment is present.
     */
    private fun expandQuickView() {
        AnalyticsTracker.trackAction(
            this,
            getString(R.string.sub_category_sign_in),
            getString(R.string.sub_sub_category_swiped_for_quick_view),
            getString(R.string.empty),
        )
        findViewById<FrameLayout>(ViewIds.quickViewOverlay).setVisible()
        val quickViewFragment = FragmentHelper.findFragmentById2(
            this,
            R.id.flQuickViewContainer,
        )
        if (quickViewFragment is QuickViewFragment) {
            quickViewFragment.refreshCards()
        }
    }

    private fun showSignInFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flContainer,
            SignInFragment.newInstance(Bundle()),
        )
    }

    private fun resetQuickViewMargin() {
        val mainContainer = findViewById<FrameLayout>(ViewIds.mainContainer)
        val params = mainContainer.layoutParams as ViewGroup.MarginLayoutParams
        // dpToPx of 0 is 0 px at any density.
        params.bottomMargin = AppUtils.dpToPx(0f, applicationContext)
    }

    private fun configureBottomSheet() {
        // The sheet is collapsed first, and then bottomSheetCallBack starts receiving slide and
        // state events.
        bottomSheetBehaviour.setSheetCollapsed()
        bottomSheetBehaviour.addBottomSheetCallback(bottomSheetCallBack)
    }

    private fun setPeekMargin() {
        val mainContainer = findViewById<FrameLayout>(ViewIds.mainContainer)
        val params = mainContainer.layoutParams as ViewGroup.MarginLayoutParams
        // getDimension returns pixels and toInt truncates them, so 56.7 px becomes a 56 px margin
        // that keeps content above the collapsed sheet.
        params.bottomMargin = resources.getDimension(R.dimen.quick_view_peek_height).toInt()
    }

    /**
     * Tapping toggles the sheet: expanded collapses, and collapsed shows the overlay then expands.
     * While the sheet is dragging or settling, a tap does nothing.
     */
    private fun bindQuickViewButton() {
        findViewById<View>(ViewIds.quickViewToggle).setOnClickListener {
            val sheetExpanded = bottomSheetBehaviour.isSheetExpanded()
            if (sheetExpanded) {
                bottomSheetBehaviour.setSheetCollapsed()
            } else if (bottomSheetBehaviour.isSheetCollapsed()) {
                findViewById<FrameLayout>(ViewIds.quickViewOverlay).setVisible()
                bottomSheetBehaviour.setSheetExpanded()
            }
        }
    }

    private fun collapseBottomSheet() {
        bottomSheetBehaviour.setSheetCollapsed()
    }

    private fun applyStatusBarColor() {
        window?.statusBarColor = getColor(R.color.colorPrimaryNew)
    }

    /**
     * Lighter than showQuickView: only the backdrop, the layout and the margin are touched.
     */
    private fun showQuickViewLayout() {
        resetOverlayAnimation()
        findViewById<RelativeLayout>(ViewIds.rlQuickView).setVisible()
        setPeekMargin()
    }

    /**
     * Assigns, without starting, a 0 ms fade from transparent to opaque, replacing any animation
     * left on the backdrop.
     */
    private fun resetOverlayAnimation() {
        val overlayView = findViewById<View>(ViewIds.quickViewBackdrop)
        overlayView.setVisible()
        val alphaAnimation = AlphaAnimation(0f, 1f)
        alphaAnimation.setDuration(0)
        overlayView.animation = alphaAnimation
    }

    private fun showSlideDownBanner() {
        val banner = findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner)
        // Runs only when the banner is gone, so repeated requests neither re-track the page nor
        // restart the slide; bringToFront makes it draw above the fragments.
        if (banner.isGone) {
            trackLowBandwidthPage()
            val animation: Animation = AnimationUtils.loadAnimation(
                applicationContext,
                R.anim.slide_down,
            )
            animation.setDuration(500)
            findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner).setVisible()
            findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner).bringToFront()
            findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner).startAnimation(animation)
        }
    }

    private fun hideBanner() {
        val banner = findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner)
        // Only a visible banner slides up. It is set gone when the 500 ms slide ends, which lets
        // showSlideDownBanner's isGone check pass again.
        if (banner.isVisible()) {
            val animation: Animation = AnimationUtils.loadAnimation(
                applicationContext,
                R.anim.slide_up,
            )
            animation.setDuration(500)
            findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner).startAnimation(animation)
            animation.setAnimationListener(
                object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) { }

                    override fun onAnimationEnd(animation: Animation) {
                        findViewById<RelativeLayout>(ViewIds.lowBandwidthBanner).setGone()
                    }

                    override fun onAnimationRepeat(p0: Animation) { }
                },
            )
        }
    }

    private fun initListeners() {
        listenerRegistry.register(quickViewCallBack)
        bindCloseButton()
        releaseListeners()
    }

    /**
     * The close icon uses the same slide-up path as a hide request from the quick view.
     */
    private fun bindCloseButton() {
        findViewById<AppCompatImageView>(ViewIds.bannerCloseButton).setOnClickListener {
            hideBanner()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Order matters: the content view must exist before any findViewById, the reference before
        // deep-link handling, and both lateinit fields before showQuickView, clearSelection and
        // isSelectable.
        setContentView(R.layout.activity_onboarding_new)
        readDeepLinkReference()

        applyStatusBarColor()

        _biometricManager = BiometricManager.from(applicationContext)
        bottomSheetBehaviour = BottomSheetBehavior.from(
            findViewById<RelativeLayout>(
                ViewIds.rlQuickView,
            ),
        )
        viewModel.setHelper(this)
        if (viewModel.isQuickViewEnabled()) {
            showQuickView()
        } else {
            clearSelection()
        }
        // isSelectable combines config, the fingerprint preference and biometric support;
        // hasOktaExtra reports whether the launch carried is_from_okta.
        viewModel.updateNavigationState(isSelectable(), hasOktaExtra())
        viewModel.setApptimizeEnrolledListener(baseContext)
        // Observers attach after the first state is set, and LiveData still hands them the latest
        // value when the activity starts.
        observeViewModel()
        initListeners()
    }

    override fun onBackPressed() {
        // Back first collapses an expanded sheet; normal back handling runs only when the sheet is
        // not expanded.
        if (bottomSheetBehaviour.isSheetExpanded()) {
            bottomSheetBehaviour.setSheetCollapsed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Toolbar Up goes through the same collapse-or-back logic, while the return value still
        // comes from super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        // Deep links are checked on every start, the help link before the quick view link.
        handleHelpDeepLink()
        handleSignInDeepLink()
    }

    override fun onStop() {
        super.onStop()
        // The cancel dialog is hidden whenever the screen stops, so it does not reappear on
        // return.
        hideCancelDialog()
    }
}

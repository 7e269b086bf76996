/*
 * Runs the sign-in onboarding screen: one container (flContainer) swaps welcome-back, first-time,
 * sign-in, MFA and Okta error fragments, while a bottom-sheet quick view and a dismissable sign-in
 * banner sit on top. onCreate builds a SplashPresenter with this activity and brackets the
 * deep-link read between presenter.showEditor and presenter.hideEditor. The ContactView and
 * AutoPayFlowView overrides place fragments, toggle loaders and set up or tear down the quick
 * view. The sheet's state is read from bottomSheetBehaviour, and bottomSheetCallback turns expand
 * and collapse into stopping and restarting the QuickViewFragment's presenter.
 * branchDeepLinkReferenceId is read from the launch intent, can be replaced by setAccount, and is
 * checked on each onStart for the "9" and "23" links.
 */
package com.raldevan.mobile.phase2.onboarding.activity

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
import androidx.appcompat.widget.AppCompatImageView
import androidx.biometric.BiometricManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import autopay.flow.AutoPayFlowView
import app.ui.base2.BaseActivity
import v3.QuickViewCallback
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.onboarding.fragment.QuickViewFragment
import com.raldevan.mobile.phase3.okta.fragment.MFACodeVerificationFragment
import com.raldevan.mobile.phase3.okta.fragment.OktaSessionTimeoutFragment
import com.raldevan.mobile.phase3.okta.fragment.MFAVerifyIdentityFragment
import com.raldevan.mobile.phase3.okta.fragment.OktaAccountLockedFragment
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFirstTimeFragment
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFragment
import com.raldevan.mobile.phase3.onboarding.fragments.WelcomeBackFragment
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.BiometricUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.dpToPx
import com.raldevan.mobile.utils.isGone
import com.raldevan.mobile.utils.isVisible
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.contacts.ContactActionsView
import app.contacts.ContactView
import app.logging.AppPreferences
import me.ListenerRegistry
import app.ui.callback.AccountActionListener
import app.splash.presenter.SplashPresenter
import tracing.ClickTracer

class OnBoardingActivityNew : BaseActivity(), ContactView, AutoPayFlowView {
    /**
     * Assigned in onCreate. Its isEditing() result decides whether showSetupStep shows the quick
     * view and whether the "23" link is handled.
     */
    private lateinit var presenter: ContactActionsView
    /**
     * Bound in onCreate to rlQuickView before any presenter call. All expanded and collapsed
     * checks read its state.
     */
    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<View>
    private lateinit var biometricManager: BiometricManager

    /**
     * Reading this before onCreate assigns it throws UninitializedPropertyAccessException. It
     * becomes the R.string.empty text once a "9" or "23" link is handled.
     */
    private lateinit var branchDeepLinkReferenceId: String
    /**
     * Holds quickViewCallback from setupListeners until onDestroy clears it.
     */
    private val listeners: ListenerRegistry = ListenerRegistry()
    private val containerId = R.id.flContainer

    /**
     * Maps a hide request to sliding the banner up and a slide-down request to showing it.
     */
    private val quickViewCallback =
        object : QuickViewCallback {
            override fun onHideRequest() {
                onBannerDismissed()
            }

            override fun onSlideDownRequest() {
                onBannerShown()
            }
        }

    /**
     * Registered only in setupBottomSheet, so sheet moves before hideProgress runs neither rotate
     * the chevron nor start or stop the quick view presenter.
     */
    private val bottomSheetCallback =
        object : BottomSheetBehavior.BottomSheetCallback() {

            override fun onSlide(
                view: View,
                slideOffset: Float,
            ) {
                // The offset runs from 0 when collapsed to 1 when expanded, so the chevron turns
                // 0°, 90° and 180° at 0, 0.5 and 1.
                findViewById<ImageView>(ViewIds.chevron_iv).rotation = slideOffset * 180
            }

            override fun onStateChanged(
                view: View,
                state: Int,
            ) {
                // The overlay shown on drag stays up if the sheet expands (hideQuickView shows it
                // too) and goes away on collapse through startQuickViewPresenter.
                if (state == BottomSheetBehavior.STATE_DRAGGING) {
                    findViewById<FrameLayout>(ViewIds.fl_sheet_overlay).setVisible()
                }
                // Settling, hidden and half-expanded states change nothing here.
                when (state) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        onSheetExpanded()
                        findViewById<OpenSansTextView>(ViewIds.tv_quick_view).setTextColor(getColor(R.color.black_23))
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        onSheetCollapsed()
                        findViewById<OpenSansTextView>(ViewIds.tv_quick_view).setTextColor(getColor(R.color.black_6c))
                    }
                    else -> {
                    }
                }
            }
        }

    /**
     * True only while the fragment in flContainer is a WelcomeBackFragment.
     */
    override fun isEnabled(): Boolean {
        return FragmentHelper.findFragmentById2(this, containerId) is WelcomeBackFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_new)
        applyStatusBarColor()
        // Created before the presenter so isSelectable and isEditable can use it if they are
        // called during setup.
        biometricManager = BiometricManager.from(applicationContext)
        presenter = SplashPresenter(application, this)
        // BottomSheetBehavior.from throws IllegalArgumentException if rlQuickView is not a
        // CoordinatorLayout child with a BottomSheetBehavior.
        bottomSheetBehaviour = BottomSheetBehavior.from(findViewById(ViewIds.rlQuickView))
        presenter.showEditor()
        // Runs after showEditor, so branchDeepLinkReferenceId is still unassigned during that
        // call.
        readBranchDeepLink()
        presenter.hideEditor()
        setupListeners()
    }

    private fun setupListeners() {
        listeners.register(quickViewCallback)
        setupBackButton()
    }

    override fun onDestroy() {
        unregisterListeners()
        super.onDestroy()
    }

    private fun setDefaultBackground() {
        findViewById<CoordinatorLayout>(ViewIds.clMainAccPickerLayout).setBackgroundResource(R.drawable.bg_default)
    }

    /**
     * The finally block makes ClickTracer.exitClick run even when the handler throws, keeping
     * enter and exit paired.
     */
    private fun setupBackButton() {
        findViewById<AppCompatImageView>(ViewIds.iv_back).setOnClickListener { view ->
            ClickTracer.enterClick(view)
            try {
                onBackArrowClick(view)
            } finally {
                ClickTracer.exitClick()
            }
        }
    }

    private fun setupQuickViewToggle() {
        findViewById<View>(ViewIds.toggle).setOnClickListener { view ->
            ClickTracer.enterClick(view)
            try {
                onQuickViewToggleClick(view)
            } finally {
                ClickTracer.exitClick()
            }
        }
    }

    /**
     * Taps while the sheet is dragging or settling match neither branch and are ignored. The
     * overlay is shown before expanding, so it covers the content as the sheet rises.
     */
    private fun onQuickViewToggleClick(view: View) {
        when {
            isSheetExpanded() -> collapseSheet()
            isSheetCollapsed() -> {
                findViewById<FrameLayout>(ViewIds.fl_sheet_overlay).setVisible()
                expandSheet()
            }
        }
    }

    /**
     * The back arrow does not navigate. It only hides the banner.
     */
    private fun onBackArrowClick(view: View) {
        slideBannerUp()
    }

    /**
     * fl_loader is shown here and hidden by showConfirmation.
     */
    override fun showDatePicker() {
        findViewById<FrameLayout>(ViewIds.fl_loader).setVisible()
    }

    override fun showConfirmation() {
        findViewById<FrameLayout>(ViewIds.fl_loader).setGone()
    }

    /**
     * Sets up the quick view once the presenter calls for it. The sheet is collapsed before the
     * callback is attached, the list margin makes room for the peek, and QuickViewFragment is
     * added only if none was restored.
     */
    override fun hideProgress() {
        showOverlayFade()
        setupBottomSheet()
        setQuickViewPeekMargin()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flQuickViewContainer,
            QuickViewFragment(),
        )
        setupQuickViewToggle()
    }

    private fun setupBottomSheet() {
        collapseSheet(bottomSheetBehaviour)
        bottomSheetBehaviour.addBottomSheetCallback(bottomSheetCallback)
    }

    /**
     * Gives fl_list_loader a bottom margin equal to quick_view_peek_height, so the list ends where
     * the collapsed sheet begins. resetBottomMargin sets it back to 0.
     */
    private fun setQuickViewPeekMargin() {
        val params = findViewById<FrameLayout>(ViewIds.fl_list_loader).layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = resources.getDimension(R.dimen.quick_view_peek_height).toInt()
    }

    private fun expandSheet() {
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Public variant that acts on the field. The private overload below takes any behaviour.
     */
    fun collapseSheet() {
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun collapseSheet(bottomSheetBehavior: BottomSheetBehavior<*>) {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    private fun isSheetExpanded(): Boolean {
        return bottomSheetBehaviour.state == BottomSheetBehavior.STATE_EXPANDED
    }

    fun isSheetCollapsed(): Boolean {
        return bottomSheetBehaviour.state == BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Expanding stops the quick view fragment's presenter and records the swipe; collapsing
     * restarts it.
     */
    fun onSheetExpanded() {
        hideQuickView()
    }

    fun onSheetCollapsed() {
        startQuickViewPresenter()
    }

    override fun isSelectable(): Boolean {
        // When the application is not a VelleVel it counts as signed in, so this returns false.
        // It returns true only when signed out, the fingerprint preference is on and biometrics
        // can authenticate.
        val isAppLoggedIn = velleVel?.isSignedIn ?: true
        return !isAppLoggedIn &&
            AppPreferences.getBoolean("FINGER_PRINT_ENABLED") &&
            BiometricUtils.isBiometricAvailable(baseContext, biometricManager)
    }

    /**
     * A duration of 0 means the overlay is fully opaque at once instead of fading in.
     */
    private fun showOverlayFade() {
        findViewById<View>(ViewIds.viewHalfTransparent).setVisible()
        val fadeAnimation = AlphaAnimation(0.0f, 1.0f)
        fadeAnimation.setDuration(0)
        findViewById<View>(ViewIds.viewHalfTransparent).animation = fadeAnimation
    }

    /**
     * Reverses the quick view setup: both overlays go, the sheet collapses, rlQuickView is removed
     * from layout and the list margin drops back to 0.
     */
    override fun clearSelection() {
        hideOverlay()
        findViewById<FrameLayout>(ViewIds.fl_sheet_overlay).setGone()
        collapseSheet()
        findViewById<RelativeLayout>(ViewIds.rlQuickView).setGone()
        resetBottomMargin()
    }

    private fun resetBottomMargin() {
        val params = findViewById<FrameLayout>(ViewIds.fl_list_loader).layoutParams as ViewGroup.MarginLayoutParams
        params.bottomMargin = dpToPx(0f, applicationContext)
    }

    private fun showQuickView() {
        showOverlayFade()
        findViewById<RelativeLayout>(ViewIds.rlQuickView).setVisible()
        setQuickViewPeekMargin()
    }

    private fun showBannerSlideDown() {
        // Runs only while the banner is gone, so repeated slide-down requests do not restart the
        // animation or send the low-bandwidth event twice.
        if (findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).isGone) {
            trackLowBandwidth()
            val topDown = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_down)
            topDown.setDuration(500)
            findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).setVisible()
            // bringToFront keeps the banner drawn above its siblings while it slides in.
            findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).bringToFront()
            findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).startAnimation(topDown)
        }
    }

    private fun slideBannerUp() {
        // The banner stays visible until the 500 ms animation ends, so a second call during that
        // time starts the slide again.
        if (findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).isVisible()) {
            val bottomUp = AnimationUtils.loadAnimation(applicationContext, R.anim.slide_up)
            bottomUp.setDuration(500)

            findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).startAnimation(bottomUp)

            // Attaching the listener after startAnimation still works because onAnimationEnd fires
            // only when the animation finishes.
            bottomUp.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}

                override fun onAnimationEnd(animation: Animation) {
                    findViewById<RelativeLayout>(ViewIds.rl_dismissable_sign_in_banner).setGone()
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
        }
    }

    private fun hideOverlay() {
        findViewById<View>(ViewIds.viewHalfTransparent).setGone()
    }

    private fun onBannerShown() {
        showBannerSlideDown()
    }

    private fun onBannerDismissed() {
        slideBannerUp()
    }

    /**
     * Places SignInFirstTimeFragment on the default background, unless a saved fragment is already
     * there.
     */
    override fun showProgress() {
        setDefaultBackground()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            containerId,
            SignInFirstTimeFragment.newInstance(),
        )
    }

    /**
     * If no QuickViewFragment sits in flQuickViewContainer, the safe cast gives null and only the
     * overlay is hidden.
     */
    private fun startQuickViewPresenter() {
        findViewById<FrameLayout>(ViewIds.fl_sheet_overlay).setGone()
        val quickViewFragment =
            FragmentHelper.findFragmentById(this, R.id.flQuickViewContainer) as? QuickViewFragment
        quickViewFragment?.startPresenter()
    }

    /**
     * Both MFA steps go onto the back stack with the given arguments, so back returns to the
     * earlier fragment.
     */
    override fun restoreState(arguments: Bundle) {
        FragmentHelper.addFragmentToBackStack(this, R.id.flContainer, MFAVerifyIdentityFragment.newInstance(arguments))
    }

    override fun saveState(arguments: Bundle) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.flContainer,
            MFACodeVerificationFragment.newInstance(arguments),
        )
    }

    /**
     * Called on expand and by the "23" link. It records the quick view swipe, shows the overlay
     * and stops the fragment's presenter if the fragment is present.
     */
    private fun hideQuickView() {
        AnalyticsHelper.trackAction(
            this,
            getString(R.string.sub_category_sign_in),
            getString(R.string.sub_sub_category_swiped_for_quick_view),
            getString(R.string.empty),
        )
        findViewById<FrameLayout>(ViewIds.fl_sheet_overlay).setVisible()
        val quickViewFragment =
            FragmentHelper.findFragmentById(this, R.id.flQuickViewContainer) as? QuickViewFragment
        quickViewFragment?.stopPresenter()
    }

    private fun showHintText() {
        findViewById<OpenSansTextView>(ViewIds.tv_take_less_than_one_min).setVisible()
    }

    /**
     * Replaces, rather than adds, whatever is in the container, and tags it "SignInFragmentNew".
     */
    override fun finishFlow() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            containerId,
            SignInFragment.newInstance(Bundle()),
            "SignInFragmentNew",
        )
    }

    /**
     * Does nothing unless a WelcomeBackFragment is current.
     */
    private fun skipWelcomeBackResume() {
        val currentFragment = FragmentHelper.findFragmentById2(this, containerId)
        if (currentFragment is WelcomeBackFragment) {
            currentFragment.skipNextResume()
        }
    }

    override fun setAccount(referenceId: String) {
        branchDeepLinkReferenceId = referenceId
    }

    override fun showPaymentMethods() {
        findViewById<CoordinatorLayout>(ViewIds.clMainAccPickerLayout).setBackgroundResource(0)
    }

    override fun showSetupStep() {
        // When presenter.isEditing() holds, the quick view is shown. Otherwise every quick view
        // element is torn down.
        if (presenter.isEditing()) {
            showQuickView()
        } else {
            clearSelection()
        }
    }

    /**
     * Hides the hint and shows it again 14000 ms (14 s) later. Each call posts its own delayed
     * show.
     */
    override fun hideSetupStep() {
        findViewById<OpenSansTextView>(ViewIds.tv_take_less_than_one_min).setGone()
        findViewById<OpenSansTextView>(ViewIds.tv_take_less_than_one_min).postDelayed(::showHintText, 14000L)
    }

    /**
     * Replaces the container content with the session-timeout fragment under the
     * "MFAErrorFragment" tag.
     */
    override fun showAmountInput() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            R.id.flContainer,
            OktaSessionTimeoutFragment.newInstance(Bundle()),
            "MFAErrorFragment",
        )
    }

    /**
     * Only checks biometric availability. It ignores sign-in state and the fingerprint preference
     * that isSelectable also needs.
     */
    override fun isEditable(): Boolean {
        return BiometricUtils.isBiometricAvailable(baseContext, biometricManager)
    }

    override fun showNextStep() {
        FragmentHelper.replaceFragmentWithTag(
            this,
            R.id.flContainer,
            OktaAccountLockedFragment.newInstance(Bundle()),
            "MFAAccountLockedFragment",
        )
    }

    /**
     * Adds SignInFragment only if nothing was saved in the container.
     */
    override fun showError() {
        FragmentHelper.addFragmentIfNotSaved(this, containerId, SignInFragment.newInstance(Bundle()))
    }

    override fun getLaunchIntent(): Intent? {
        return intent
    }

    /**
     * Same placement rule as showProgress, but with WelcomeBackFragment.
     */
    override fun showEmptyState() {
        setDefaultBackground()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            containerId,
            WelcomeBackFragment.newInstance(Bundle()),
        )
    }

    override fun hideEmptyState() {
        collapseSheet(bottomSheetBehaviour)
    }

    /**
     * Reports whether the quick view sheet is expanded.
     */
    override fun isScheduled(): Boolean {
        return isSheetExpanded()
    }

    override fun hideCancelDialog() {
        findViewById<ConstraintLayout>(ViewIds.quick_view_cancellation_offer_container).setGone()
    }

    override fun showCancelDialog() {
        findViewById<ConstraintLayout>(ViewIds.quick_view_cancellation_offer_container).setVisible()
    }

    /**
     * Returns the intent extra, the value from setAccount, or the empty text after a link was
     * handled.
     */
    override fun getSelectedAccount(): String {
        return branchDeepLinkReferenceId
    }

    /**
     * When the sheet is expanded, back only collapses it; the next back press gets the default
     * behaviour.
     */
    override fun onBackPressed() {
        if (isSheetExpanded()) {
            collapseSheet()
        } else {
            super.onBackPressed()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.enterOptionsItem(item)
        try {
            // Home goes through onBackPressed, so an expanded sheet collapses first. The result
            // still comes from super.
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.exitOptionsItem()
        }
    }

    override fun getPresenter(): AccountActionListener? {
        return null
    }

    override fun getAppBarLevel(): BaseActivity.ToolbarMode? {
        return null
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    /**
     * Always "OnBoardingActivityNew".
     */
    override fun getScreenName(): String = OnBoardingActivityNew::class.java.simpleName

    /**
     * Null when the application is not a VelleVel.
     */
    private val velleVel: VelleVel?
        get() = application as? VelleVel

    private fun trackLowBandwidth() {
        AnalyticsHelper.trackState(
            applicationContext,
            getString(R.string.sub_category_low_bandwidth),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_sub_category_empty),
            getString(R.string.page_name_low_bandwidth),
        )
    }

    private fun applyStatusBarColor() {
        // The safe call skips coloring when there is no window.
        window?.statusBarColor = getColor(R.color.colorPrimaryNew)
    }

    private fun readBranchDeepLink() {
        // A missing extra becomes "", which matches neither deep-link id.
        branchDeepLinkReferenceId = intent.getStringExtra("branch_deep_link_reference_id") ?: ""
    }

    private fun unregisterListeners() {
        listeners.clear()
    }

    /**
     * Both handlers run on every start. "9" is checked first; it clears the id when handled, so
     * "23" cannot also fire.
     */
    override fun onStart() {
        super.onStart()
        handleDeepLink9()
        handleDeepLink23()
    }

    private fun handleDeepLink23() {
        // The "23" link is consumed only while presenter.isEditing() holds. Otherwise the id is kept
        // and checked again on every later onStart.
        if (branchDeepLinkReferenceId == "23") {
            when {
                presenter.isEditing() -> {
                    // The sheet is set to expanded and hideQuickView is called directly, so the
                    // quick view work happens here and not only through the sheet callback.
                    expandSheet()
                    hideQuickView()
                    branchDeepLinkReferenceId = getString(R.string.empty)
                }
            }
        }
    }

    private fun handleDeepLink9() {
        if ("9" == branchDeepLinkReferenceId) {
            // Before leaving for help, the current WelcomeBackFragment is told to skip its next
            // resume.
            skipWelcomeBackResume()
            val intent = Intent(application, SupportAndHelpActivityNew::class.java)
            intent.putExtra("navigation_title", "Help & Support")
            startActivity(intent)
            // Clearing the id stops later onStart calls from opening the help screen again.
            branchDeepLinkReferenceId = getString(R.string.empty)
        }
    }
}

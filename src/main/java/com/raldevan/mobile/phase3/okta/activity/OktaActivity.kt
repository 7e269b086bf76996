/*
 * Hosts one web-flow fragment in a frame layout, with a toolbar help button and analytics for each
 * flow type. onCreate inflates the binding, reads the launch extras and adds an OktaWebFragment
 * built from those same extras. The extras say whether to go to sign-in afterwards and which flow
 * is running. Back presses and account actions go to the current fragment: a DismissListener
 * handles its own dismissal, while an OktaWebFragment shows an exit dialog after a close click is
 * tracked. goToOnboardingIfNeeded and openErrorScreen both finish the activity.
 */
package com.raldevan.mobile.phase3.okta.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.binding.OktaBinding
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase3.okta.fragment.OktaWebFragment
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setOnClickAction
import app.ui.base2.BaseActivity.ToolbarMode
import tracing.ClickTracer
import app.logging.FeatureFlags2.OktaFlow as OktaFeatureFlag

class OktaActivity : OktaActivityBase(), AccountActionListener {

    private var binding: OktaBinding? = null

    private lateinit var oktaFeatureFlag: OktaFeatureFlag
    /**
     * Nullable because it is read through extras?.getBoolean, so it is null when the intent has no
     * extras; goToOnboardingIfNeeded treats null like false.
     */
    private var shouldLoadSignIn: Boolean? = false

    private var trackingScreen = ToolbarMode.L5

    override fun getAppBarLevel(): ToolbarMode {
        return trackingScreen
    }

    /**
     * The base class receives this activity itself as its AccountActionListener.
     */
    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getToolbarTitle(): String {
        return ""
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getScreenName(): String = OktaActivity::class.java.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OktaBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setStatusBarColor(R.color.colorPrimaryNew, false)
        // Sets the lateinit oktaFeatureFlag, which the tracking methods read, so it has to run
        // before any click or back action.
        initHelpIcon()
        // The launch extras are passed to the fragment unchanged.
        loadOktaFragment(intent.extras)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onMenuItemEnter(item)
        // Only the home item is handled, and it goes through onBackPressed so it follows the same
        // fragment routing; finally runs the tracer exit even on the early return.
        try {
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                return true
            }
            return false
        } finally {
            ClickTracer.onMenuItemExit()
        }
    }

    fun openErrorScreen(error: ErrorModel) {
        val intent = Intent(application, ErrorScreenActivity::class.java)
        intent.putExtra("error_navigation_to", 0)
        intent.putExtra("KEY_ERROR_OBJECT", error)
        intent.putExtra("SHOULD_HIDE_TOOLBAR", true)
        // Finishing here means back from the error screen does not return to the web flow.
        startActivity(intent)
        finish()
    }

    private fun initHelpIcon() {
        shouldLoadSignIn = intent.extras?.getBoolean("okta_should_load_sign_in_screen")
        // The launch intent must carry a serializable "okta_feature" extra, or this non-null cast
        // throws during onCreate.
        oktaFeatureFlag =
            intent.extras?.getSerializable("okta_feature") as OktaFeatureFlag
        binding?.defaultToolbar?.l5AppBar?.helpSupportButton?.setOnClickAction {
            openSupportAndHelp()
        }
    }

    companion object {
        private val TAG = OktaActivity::class.java.simpleName
    }

    private fun openSupportAndHelp() {
        // The click is tracked before the support screen opens, with the fixed title "Help &
        // Support".
        trackHelpClick()
        val supportAndHelpIntent = Intent(
            application,
            SupportAndHelpActivityNew::class.java
        )
        supportAndHelpIntent.putExtra(
            "navigation_title",
            "Help & Support"
        )
        startActivity(supportAndHelpIntent)
    }

    private fun loadOktaFragment(bundle: Bundle?) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.activity_okta_frame_layout,
            OktaWebFragment.newInstance(bundle)
        )
    }

    private fun trackCloseClick() {
        // Only the three listed flows send an event, e.g. OKTA_FORGET_PASSWORD pairs the
        // forgot-password category with the close label; any other value sends nothing.
        when (oktaFeatureFlag) {
            OktaFeatureFlag.OKTA_SETUP_ACCOUNT -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_setup_account),
                    getString(R.string.sub_sub_sub_category_clicked_close)
                )
            }
            OktaFeatureFlag.OKTA_FORGET_PASSWORD -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_forgot_password),
                    getString(R.string.sub_sub_sub_category_clicked_close)
                )
            }
            OktaFeatureFlag.OKTA_FORGET_USERNAME -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_forgot_username),
                    getString(R.string.sub_sub_sub_category_clicked_close)
                )
            }
            else -> {}
        }
    }

    private fun trackHelpClick() {
        // Uses the same flow-to-category mapping as trackCloseClick, but with the help-icon label.
        when (oktaFeatureFlag) {
            OktaFeatureFlag.OKTA_SETUP_ACCOUNT -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_setup_account),
                    getString(R.string.sub_sub_sub_category_clicked_help_icon)
                )
            }
            OktaFeatureFlag.OKTA_FORGET_PASSWORD -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_forgot_password),
                    getString(R.string.sub_sub_sub_category_clicked_help_icon)
                )
            }
            OktaFeatureFlag.OKTA_FORGET_USERNAME -> {
                trackClick(
                    getString(R.string.sub_sub_category_okta_forgot_username),
                    getString(R.string.sub_sub_sub_category_clicked_help_icon)
                )
            }
            else -> {}
        }
    }

    //Handle tracking here while on back press
    override fun onAccountAction() {
        // Only an OktaWebFragment gets the close tracking and exit dialog. Any other fragment, or
        // none, goes to the superclass back handling, which skips this class's DismissListener
        // routing.
        FragmentHelper.findFragmentById2(
            this,
            R.id.activity_okta_frame_layout
        )?.also {
            if (it is OktaWebFragment) {
                trackCloseClick()
                it.showExitDialog()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    fun goToOnboardingIfNeeded() {
        // Only an explicit true opens onboarding; false or null just finish this activity.
        if (shouldLoadSignIn == true) {
            val onboardingIntent = Intent(
                application,
                OnBoardingScreen::class.java
            )
            onboardingIntent.putExtra("is_from_okta", true)
            // Start onboarding as a new task, clearing the existing task
            onboardingIntent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(onboardingIntent)
        }
        // Runs in every case, so this screen always closes after the flow ends.
        finish()
    }

    override fun onBackPressed() {
        // Hiding keyboard from every fragment that uses this activity to host
        AppUtils.hideKeyboard(this)
        FragmentHelper.findFragmentById2(
            this,
            R.id.activity_okta_frame_layout
        )?.also {
            // A DismissListener fragment decides for itself how to close; any other fragment gets
            // the default back behaviour.
            if (it is DismissListener) {
                it.onDismiss()
            } else {
                super.onBackPressed()
            }
        } ?: super.onBackPressed()
    }

    override fun onDismiss() {
        // Goes through onBackPressed, so a dismiss hides the keyboard and uses the same fragment
        // routing.
        onBackPressed()
    }

    fun trackClick(subSubCategory: String, value: String?) {
        // Every event shares the okta subcategory string; value may be null and is passed through
        // as is.
        AnalyticsHelper.trackAction(
            this,
            getString(R.string.subcategory_okta),
            subSubCategory,
            value
        )
    }
}

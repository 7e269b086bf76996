/*
 * Hosts the account reinstatement flow in a single fragment container. onCreate builds the
 * ReinstatementPresenter and hands it the launch intent. Each SessionControl callback implemented
 * here adds a step fragment, toggles loading or sets the toolbar titles. Back presses and
 * account-action events share one routine, which looks at the fragment in the container and then
 * pops, finishes or asks the presenter to end the flow. A quit confirmation dialog, shown from
 * bindRequest, records analytics for both choices and finishes the activity on one of them.
 */
package com.raldevan.mobile.phase2.reinstateAccount.activity

import app.ui.callback.AccountActionListener
import android.os.Bundle
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.reinstateAccount.fragment.ReinstateErrorFragment
import com.raldevan.mobile.phase2.reinstateAccount.fragment.SecurityQuestionFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateCardChoiceFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateIncomeFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateUpdateAddressFragment
import com.raldevan.mobile.phase3.accountReinstatement.fragments.ReinstateVerifyMailingAddressFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.dialog2.TwoActionConfirmationDialog
import app.ui.listener.ValueListener
import app.dialog3.ConfirmationDialogModel
import app.logging.DebugLogger
import app.reinstate.contract.IntentResultView
import app.reinstate.contract.SessionControl
import app.reinstate.presenter.ReinstatementPresenter
import app.ui.fragment.GenericStatusFragment

class ReinstateFlowActivity : BaseActivity(), SessionControl, AccountActionListener {

    /**
     * Used both as the debug log tag and as the screen name returned by getScreenName.
     */
    private val screenLabel = "Reinstate Screen"
    private lateinit var presenter: IntentResultView
    /**
     * Starts at L2 and is reported through getAppBarLevel. setFlowStep changes what later reads
     * return.
     */
    private var flowStep: BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        DebugLogger.logDebug(screenLabel, "Launched")
        setContentView(R.layout.activity_reinstate_flow)
        applyStatusBarColor(R.color.white)
        // Must be assigned before initPresenter runs, because initPresenter reads it.
        presenter = ReinstatementPresenter(application, this)
        initPresenter()
    }

    override fun onDestroy() {
        // The presenter hook runs before super.onDestroy, so the activity is still intact while it
        // executes.
        presenter.onRefresh2()
        super.onDestroy()
    }

    override fun showTimeout() {
        finish()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun onDismiss() = Unit

    /**
     * Helper function to initialize presenter
     */
    private fun initPresenter() {
        presenter.handleIntentResult(intent)
    }

    /**
     * Returns false and shows the no-internet error when there is no network. Otherwise it hides
     * the loading indicator and returns true. Because of these UI side effects, every call can
     * change what is on screen.
     */
    override fun isSessionExpired(): Boolean =
            when {
                !AmountFormatter.hasNetwork(application) -> {
                    showNoInternetError()
                    false
                }
                else -> {
                    hideLoading()
                    true
                }
            }

    /**
     * The session counts as active until finish() has been called.
     */
    override fun isSessionActive(): Boolean = !isFinishing

    override fun resetSession() {
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        // Unlike the other steps, the income step is added with a tag, which is the last argument.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this@ReinstateFlowActivity,
            R.id.layoutContainer, ReinstateIncomeFragment.newInstance(),
            "Reinstate Your Account"
        )
    }

    override fun refreshSession() {
        FragmentHelper.addFragmentIfNotSaved(
            this@ReinstateFlowActivity,
            R.id.layoutContainer,
            ReinstateErrorFragment.newInstance()
        )
    }

    override fun startSession() {
        // The security question screen gets an empty argument bundle. From this screen,
        // handleBackNavigation finishes the activity.
        FragmentHelper.addFragmentIfNotSaved(
                this@ReinstateFlowActivity,
                R.id.layoutContainer,
                SecurityQuestionFragment.newInstance(Bundle())
        )
    }

    override fun extendSession() {
        showLoading()
    }

    /**
     * Sets the same titles as getToolbarTitle. Both read the current card on each call, so the
     * subtitle follows whatever card is current at that moment.
     */
    override fun endSession() = setLevel2Titles(
            getString(R.string.reinstate_title),
            AmountFormatter.getCardHeaderText(CardUtils.getCurrentCard())
    )

    override fun getAppBarLevel(): BaseActivity.ToolbarMode = flowStep

    /**
     * Sets the level-2 title and subtitle as a side effect before returning only the title string,
     * so each call to this getter also refreshes the toolbar.
     */
    override fun getToolbarTitle(): String {
        setLevel2Titles(
                getString(R.string.reinstate_title),
                AmountFormatter.getCardHeaderText(CardUtils.getCurrentCard())
        )
        return getString(R.string.reinstate_title)
    }

    override fun getSubtitle(): String {
        return AmountFormatter.getCardHeaderText(CardUtils.getCurrentCard())
    }

    override fun getScreenName(): String = screenLabel

    fun finishFlow() {
        finish()
    }

    override fun onAccountAction() {
        handleBackNavigation(this)
    }

    override fun onBackPressed() {
        handleBackNavigation(this)
    }

    /**
     * Chooses by the fragment currently in the container. The status and update-address screens
     * pop one entry if the back stack is non-empty, and the security question screen closes the
     * activity. The income, card choice and mailing-address screens defer to the presenter. Any
     * other fragment, or an empty container, makes back do nothing, since onBackPressed never
     * calls super.
     */
    private fun handleBackNavigation(activity: ReinstateFlowActivity) {
        val currentFragment =
                FragmentHelper.findFragmentById2(activity, R.id.layoutContainer)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        if (currentFragment is GenericStatusFragment || currentFragment is ReinstateUpdateAddressFragment) {
            if (FragmentHelper.getBackStackCount(this) > 0) {
                supportFragmentManager?.popBackStack()
            }
        } else if (currentFragment is SecurityQuestionFragment) {
            finish()
        } else if (currentFragment is ReinstateIncomeFragment
                || currentFragment is ReinstateCardChoiceFragment
                || currentFragment is ReinstateVerifyMailingAddressFragment) {
            presenter.finishFlow()
        }
    }

    override fun bindRequest(confirmationDialog: ConfirmationDialogModel) {
        // Records the quit-reinstatement state once, before the dialog is built.
        AnalyticsTracker.trackStateWithSubCategories(this, getString(R.string.category),
                getString(R.string.category_quit_reinstatement),
                getString(R.string.sub_subcategory_empty),
                getString(R.string.sub_sub_subcategory_empty),
                getString(R.string.category_quit_reinstatement))
        val twoActionDialog = TwoActionConfirmationDialog.create(applicationContext)
        // onPositionChanged only logs the cancel-click event and keeps the activity open.
        // onPositionReset logs the continue-click event and then finishes the activity.
        TwoActionConfirmationDialog(twoActionDialog, this, confirmationDialog, object : ValueListener {
            override fun onPositionChanged(position: Int) {
                trackEvent(getString(R.string.subcategory_quit_reinstatement), getString(R.string.sub_sub_category_clicked_cancel))
            }

            override fun onPositionReset(position: Int) {
                trackEvent(getString(R.string.subcategory_quit_reinstatement), getString(R.string.sub_sub_category_clicked_continue))
                finish()
            }
        }).showDialog()
    }

    /**
     * Nothing here re-applies the toolbar; only getAppBarLevel reads the stored value.
     */
    fun setFlowStep(flowStep: BaseActivity.ToolbarMode) {
        this.flowStep = flowStep
    }

    /**
     * Every action logged through here has its third subcategory set to the empty-subcategory
     * string.
     */
    fun trackEvent(subCategory: String, subSubCategory: String) {
        AnalyticsTracker.trackAction(this, subCategory,
                subSubCategory,
                getString(R.string.sub_sub_subcategory_empty))
    }
}

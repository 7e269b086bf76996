/*
 * Hosts one confirmation flow. onCreate fixes the app bar level, inflates the layout and hands the
 * launching intent to ConfirmationPresenter. The overridden view callbacks each put one
 * confirmation fragment into flContainer, and all but hideKeyboard build it from the intent's
 * extras. Those callbacks also set the status bar colour, hide the cached default toolbar, or set
 * the title that getToolbarTitle later returns. The system back press, the toolbar home item,
 * onAccountAction and onDismiss all end in onBackPressed. Activity results are passed on only to a
 * showing DigitalWalletPrimingFragment.
 */
package com.raldevan.mobile.phase2.confirmation.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankVerificationStartFragment
import com.raldevan.mobile.phase2.confirmation.fragment.FingerPrintConfirmationFragment
import com.raldevan.mobile.phase2.confirmation.fragment.PaymentConfirmFragment
import com.raldevan.mobile.phase2.confirmation.fragment.PaymentErrorFragment
import com.raldevan.mobile.phase2.confirmation.fragment.PushNotificationPrimeFragment
import com.raldevan.mobile.phase2.confirmation.fragment.QuickViewConfirmationFragment
import com.raldevan.mobile.phase2.confirmation.fragment.SetupConfirmationFragment
import com.raldevan.mobile.phase2.confirmation.fragment.SweepstakesEntryConfirmationFragment
import com.raldevan.mobile.phase2.confirmationscreen.fragment.BankAccountRemovedConfirmationFragment
import com.raldevan.mobile.phase2.confirmationscreen.fragment.PaymentCancellationConfirmationFragment
import com.raldevan.mobile.phase3.digitalwallets.fragments.DigitalWalletPrimingFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.ui.creditprotection.CreditProtectionFragment
import app.confirmation2.ConfirmationPresenter
import scheduledpayment.fragment.ScheduledPaymentCancelFragment
import tracing.ClickTracer
import view.RewardsView

class ConfirmationScreenActivity : ConfirmationActivityBase(), RewardsView, AccountActionListener {

    private val TAG = "ConfirmationScreenActivity"
    private val containerId = R.id.flContainer
    /**
     * This runs when the activity object is constructed, before Android attaches its intent, so
     * getIntent() can still be null and the value falls back to L3; onCreate repeats the same
     * check with the attached intent.
     */
    private var toolType: ToolbarMode =
        if (intent != null && intent.getIntExtra(
                "confirmation_navigation_to",
                0
            ) == 6
        ) ToolbarMode.L2 else ToolbarMode.L3

    private var screenTitle: String? = null
    /**
     * Holds views found by findViewCached, keyed by id. Entries are only added and never removed,
     * so a view stays cached for the life of the activity.
     */
    private var viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun showLoading2() {
        applyStatusBarColor(R.color.light_electric_blue)
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, QuickViewConfirmationFragment.newInstance(extras))
    }

    override fun hideLoading4() {
        applyStatusBarColor(R.color.colorPrimaryNew)
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, PushNotificationPrimeFragment.newInstance(extras))
    }

    override fun showError() {
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, SetupConfirmationFragment.newInstance(extras))
    }

    override fun showEmpty() {
        setScreenTitle(getString(R.string.bank_account_verification_title))
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, BankVerificationStartFragment.newInstance(extras))
    }

    override fun showContent() {
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, DigitalWalletPrimingFragment.newInstance(extras))
    }

    override fun onRetryClick() {
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, PaymentCancellationConfirmationFragment.newInstance(extras))
    }

    override fun onAccountAction() {
        // Uses the same back handling, so the account action leaves the screen only from the
        // fragments that onBackPressed allows.
        onBackPressed()
    }

    fun setScreenTitle(title: String) {
        // The title is stored so that getToolbarTitle can return it later, and it is also applied
        // at once as the level 3 title.
        screenTitle = title
        setLevel3Title(title)
    }

    override fun onCardClick() {
        applyStatusBarColor(R.color.colorPrimaryNew)
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, FingerPrintConfirmationFragment.newInstance(extras))
    }

    override fun onFilterClick() {
        applyStatusBarColor(R.color.default_background_color_f5)
        hideToolbar()
        val extras: Bundle? = intent.extras
        // When the intent carries no extras, the let block is skipped and null is passed as the
        // fragment.
        FragmentHelper.showFragmentIfNotExist(
            this,
            containerId,
            extras?.let { it1 -> ScheduledPaymentCancelFragment.newInstance(it1) }
        )
    }

    fun findViewCached(id: Int): View? {
        // The non-local return gives null without storing anything when the id is not found, so a
        // call made before setContentView, or for a missing view, is looked up again next time.
        return viewCache.getOrPut(id) {
            findViewById(id) ?: return null
        }
    }

    fun getDefaultToolbar(): View {
        // The !! requires the layout to contain default_toolbar; a null lookup throws here.
        return findViewCached(ViewIds.default_toolbar)!!
    }

    override fun showProgress() {
        applyStatusBarColor(R.color.white)
        setScreenTitle(getString(R.string.payment_failed))
        val extras: Bundle? = intent.extras
        // Unlike the other callbacks, this one uses showFragmentWithBackstack.
        FragmentHelper.showFragmentWithBackstack(this, containerId, PaymentErrorFragment.newInstance(extras))
    }

    fun hideToolbar() {
        // Every callback that hides the toolbar depends on this; it throws if default_toolbar is
        // missing from the layout.
        findViewCached(ViewIds.default_toolbar)!!.visibility = View.GONE
    }

    fun showPaymentConfirmation() {
        val manager = supportFragmentManager
        AccessibilityUtils.setupForAccessibility(manager)
        val extras: Bundle? = intent.extras
        // This shows the same fragment as showMessage, but through showFragment with an explicit
        // tag and without changing the title or the status bar.
        FragmentHelper.showFragment(
            this,
            containerId,
            PaymentConfirmFragment.newInstance(extras),
            "PaymentConfirmationFragment"
        )
    }

    fun setToolType(toolType: ToolbarMode) {
        this.toolType = toolType
    }

    override fun hideKeyboard() {
        setScreenTitle(getString(R.string.title_confirmation_sweepstakes_entry))
        // The sweepstakes fragment gets a fresh empty Bundle rather than the intent's extras.
        FragmentHelper.showFragment(
            this,
            containerId,
            SweepstakesEntryConfirmationFragment.newInstance(Bundle()),
            "SweepStakeConfirmationFragment"
        )
    }

    override fun onSubmitClick() {
        hideToolbar()
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, BankAccountRemovedConfirmationFragment.newInstance(extras))
    }

    override fun showMessage(pageTitle: String) {
        val manager = supportFragmentManager
        AccessibilityUtils.setupForAccessibility(manager)
        applyStatusBarColor(R.color.white)
        setScreenTitle(pageTitle)
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, PaymentConfirmFragment.newInstance(extras))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val currentFragment = FragmentHelper.findFragment(this, containerId)
        // Only the digital wallet priming fragment receives results; any other current fragment
        // does not see them.
        if (currentFragment is DigitalWalletPrimingFragment) {
            currentFragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    // Back only leaves the screen from the setup and credit protection confirmations.
    override fun onBackPressed() {
        val currentFragment = FragmentHelper.findFragment(this, containerId)
        if (currentFragment is SetupConfirmationFragment || currentFragment is CreditProtectionFragment) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The check happens before super.onCreate, so toolType already holds its final value while
        // the base class sets up. For example, an extra of 6 gives L2, and a missing extra
        // defaults to 0 and keeps L3.
        if (intent != null && intent.getIntExtra("confirmation_navigation_to", 0) == 6) {
            toolType = ToolbarMode.L2
        }
        super.onCreate(savedInstanceState)
        val manager = supportFragmentManager
        AccessibilityUtils.setupForAccessibility(manager)
        setContentView(R.layout.activity_confirmation_screen)
        // The presenter is created only after setContentView, so any fragment it leads to has
        // flContainer and the toolbar view available.
        ConfirmationPresenter(this, application).handleNavigation(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onMenuItemEnter(item)
        // The finally block makes ClickTracer.onMenuItemExit run on both return paths and also
        // when the superclass call throws.
        try {
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                return true
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.onMenuItemExit()
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = toolType

    override fun getScreenName(): String = TAG

    override fun getSubtitle(): String = ""

    override fun getToolbarTitle(): String? = screenTitle

    override fun onBackPressed2() {
        applyStatusBarColor(R.color.white)
        // This path sets the L2 level, the stored title and the app bar title directly, instead of
        // calling setScreenTitle, which would set a level 3 title.
        setToolType(ToolbarMode.L2)
        screenTitle = getString(R.string.credit_protection)
        setAppBarTitle(getString(R.string.credit_protection))
        val extras: Bundle? = intent.extras
        FragmentHelper.showFragmentIfNotExist(this, containerId, CreditProtectionFragment.newInstance(extras))
    }
}

/*
 * Hosts a settings screen whose container R.id.layout_container swaps among profile fragments in
 * response to listener callbacks from those fragments. Each callback picks a fragment and passes
 * it to FragmentHelper, either as an add-if-not-saved or pushed onto the back stack under a tag,
 * often after updating the title and subtitle fields. Back presses, back-stack changes, intents
 * and menu clicks are forwarded to a presenter built in onCreate. That presenter must exist before
 * the intent is handled and the back-stack listener is registered. The title, subtitle and toolbar
 * mode kept here are returned through getToolbarTitle, getSubtitle and getAppBarLevel.
 */
package com.raldevan.mobile.phase2.profile.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import app.ui.base2.BaseActivity.ToolbarMode
import app.callback4.BundleCallback
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.mailingaddress.fragments.MailingAddressFragment
import com.raldevan.mobile.phase2.managepassword.fragments.ManagePasswordFragment
import com.raldevan.mobile.phase2.profile.fragments.BankAccountDetailFragment
import com.raldevan.mobile.phase2.profile.fragments.BankAccountInformationFragment
import com.raldevan.mobile.phase2.profile.fragments.CardHolderAgreementFragment
import com.raldevan.mobile.phase2.profile.fragments.IncomeInformationFragmentNew
import com.raldevan.mobile.phase2.profile.fragments.PhoneAndEmailAddressNewFragment
import com.raldevan.mobile.phase2.services.fragments.PaymentDueDateFragment
import com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragment
import com.raldevan.mobile.phase3.phoneandemail.fragments.PhoneAndEmailFragment
import com.raldevan.mobile.phase3.phoneandemail.fragments.UpdateEmailFragment
import com.raldevan.mobile.phase3.phoneandemail.fragments.EditPhoneFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.views.OpenSansTextView
import app.ui.listeners.ActivityCallbacks
import app.bank.ui.ActionListener
import app.bank.ui.BackStackView
import app.bank.presenter.SettingsPresenterImpl
import tracing.ClickTracer

class SettingsProfileActivity :
    BaseSettingsProfileActivity(),
    ActionListener,
    ActivityCallbacks,
    FragmentManager.OnBackStackChangedListener, AccountActionListener, BundleCallback {

    /**
     * Stays null until onCreate assigns a SettingsPresenterImpl; every use goes through ?., so
     * presenter calls made before then do nothing.
     */
    private var presenter: BackStackView? = null

    /**
     * Returned by getToolbarTitle; several callbacks overwrite it just before showing a fragment,
     * and some also reuse it as the back-stack tag.
     */
    private var title = ""
    /**
     * Returned by getSubtitle; set to the formatted selected card only for the phone-and-email
     * screen and cleared for most other screens.
     */
    private var subtitle = ""
    /**
     * Returned by getAppBarLevel; starts at L2 and changes only through setToolType.
     */
    private var toolType = ToolbarMode.L2

    private fun handleIntent() {
        presenter?.handleBackIntent(intent)
    }

    override fun onActionSelected(visibility: Int) {
        // The view is looked up as nullable, so nothing happens if the current layout has no
        // right_text view.
        findViewById<OpenSansTextView?>(R.id.right_text)?.let {
            it.visibility = visibility
        }
    }

    override fun onActionCancelled() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, MailingAddressFragment.newInstance())
    }

    override fun onActionStarted() {
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        FragmentHelper.popBackStackIfNotSaved(this)
    }

    /**
     * Pushed with the caller's tag so that a back press returns to the screen that asked for
     * verification.
     */
    override fun showBankAccountVerification(bundle: Bundle, tag: String) =
        FragmentHelper.addFragmentWithTagToBackStack(this, R.id.layout_container, SaveAndUpdateBankAccountInformationFragment.newInstance(bundle), tag)

    override fun onActionDone() {
        title = getString(R.string.phone_number_and_email)
        // The subtitle shows the card currently chosen in settings, formatted for display.
        subtitle = AppUtils.formatCardDisplay(CardUtils.getSelectedSettingCard())
        setLevel2Titles(title, subtitle)
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, PhoneAndEmailFragment.newInstance())
    }

    override fun onBundleReceived(bundle: Bundle) {
        title = getString(R.string.phone_changed)
        subtitle = ""
        // The title string also serves as the back-stack tag for the pushed fragment.
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.layout_container,
            EditPhoneFragment.newInstance(bundle), title
        )
    }

    override fun onActionClose() {
        onBackPressed()
    }

    override fun onActionText(title: String) {
        this.title = title
        setLevel2Titles(title, "")
    }

    override fun onActionReset() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, PaymentDueDateFragment.newInstance())
    }

    override fun onActionIndex(index: Int) {
        // Valid indexes run from 0 to backStackEntryCount - 1; getBackStackEntryAt throws for any
        // other value.
        val backStackEntry = supportFragmentManager.getBackStackEntryAt(index)
        presenter?.onBackStackChanged(backStackEntry)
    }

    fun setToolType(toolType: ToolbarMode) {
        this.toolType = toolType
    }

    override fun onActionState(bundle: Bundle, title: String) {
        this.title = title
        setLevel2Titles(title, "")
        // The tag is always the bank-account title resource, whatever title the caller passed in.
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.layout_container,
            BankAccountInformationFragment.newInstance(bundle),
            getString(R.string.bank_account_information_title)
        )
    }

    override fun onActionRetry() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, IncomeInformationFragmentNew.newInstance())
    }

    override fun onBundleResult(bundle: Bundle, isUpdateEmail: Boolean) {
        // For example, with isUpdateEmail true the title becomes email_address_change, and that
        // string is also the back-stack tag below.
        title = getString(if (isUpdateEmail) R.string.email_address_change else R.string.add_email_address)
        subtitle = ""
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.layout_container,
            UpdateEmailFragment.newInstance(bundle), title
        )
    }

    override fun onActionDismiss() {
        // The listener is removed before finish so that fragment teardown does not trigger
        // onBackStackChanged on a finishing activity.
        supportFragmentManager.removeOnBackStackChangedListener(this)
        finish()
    }

    override fun onActionConfirm() {
        title = getString(R.string.manage_password)
        setLevel2Titles(title, "")
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, ManagePasswordFragment.newInstance())
    }

    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)

        (FragmentHelper.findFragment(this, R.id.layout_container) as? BankAccountInformationFragment)?.onRefreshRequested()

        // Hides the right-hand action text that onActionSelected may have made visible, since the
        // next screen may not use it.
        findViewById<OpenSansTextView>(R.id.right_text).visibility = View.GONE
        // The presenter receives the current back-stack depth; with two pushed entries it is
        // called with 2.
        presenter?.popToEntry(FragmentHelper.getBackStackCount(this))
    }

    override fun onBackStackChanged() {
        val fragment = FragmentHelper.findFragment(this, R.id.layout_container)

        // Records a screen-tracking event whenever the bank account information screen becomes the
        // top fragment.
        if (fragment is BankAccountInformationFragment) {
            trackScreenAction(R.string.ua_add_bank_account)
        }
        presenter?.showBackStackEntry(supportFragmentManager.backStackEntryCount)

        // When a back press returns to a phone-and-email list, the title and card subtitle are
        // restored, because the pushed edit screens had replaced them.
        if (fragment is PhoneAndEmailAddressNewFragment || fragment is PhoneAndEmailFragment) {
            title = getString(R.string.phone_number_and_email)
            subtitle = AppUtils.formatCardDisplay(CardUtils.getSelectedSettingCard())
            setLevel2Titles(title, subtitle)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager?.let {
            AccessibilityUtils.setupForAccessibility(it)
        }
        applyStatusBarColor(R.color.white)
        setContentView(R.layout.activity_settings_navigation)
        // The presenter is created before handleIntent, because handleIntent only reaches the
        // intent through it.
        presenter = SettingsPresenterImpl(application, this)
        handleIntent()
        // Registered last, so back-stack callbacks only start once the presenter exists.
        supportFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A new intent delivered to the running activity goes to the presenter the same way as the
        // launching intent.
        presenter?.handleBackIntent(intent)
    }

    // The menu click is wrapped in enter/exit tracing calls.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onMenuItemClickEnter(item)
        try {
            // Returns false when there is no presenter, so the click is left unhandled.
            return presenter?.hasBackStackEntry(item.itemId) ?: false
        } finally {
            ClickTracer.onMenuItemClickExit()
        }
    }

    override fun onDismiss() {

    }

    override fun showBankAccountDetails(bundle: Bundle) {
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.layout_container,
            BankAccountDetailFragment.newInstance(bundle),
            getString(R.string.title_bank_account_details)
        )
    }

    override fun onActionSkip() {
        FragmentHelper.addFragmentIfNotSaved(this, R.id.layout_container, CardHolderAgreementFragment.newInstance())
    }

    override fun replaceWithTaggedFragment(bundle: Bundle, tag: String) {
        // The whole back stack is cleared first, so the verification fragment becomes the only
        // pushed entry.
        FragmentHelper.popAllBackStack(this)
        showBankAccountVerification(bundle, tag)
    }

    /**
     * The activity itself is returned as the presenter object.
     */
    override fun getPresenter() = this

    override fun getAppBarLevel() = toolType

    override fun onAccountAction() {
        // An account action behaves exactly like pressing back.
        onBackPressed()
    }

    override fun getSubtitle() = subtitle

    override fun getToolbarTitle() = title

    override fun getScreenName() = "SettingsProfileActivity"

    companion object
}

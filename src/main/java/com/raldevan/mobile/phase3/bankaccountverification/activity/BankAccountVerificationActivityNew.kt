/*
 * Hosts the bank account verification flow in one container, fl_container, and swaps fragments in
 * it in response to LiveData events from AccountVerificationViewModel and the Yodlee feature
 * response from YodleeFlowViewModel. onCreate inflates the layout, passes the launch intent to the
 * view model, registers for back-stack changes and then subscribes to the events, each of which
 * drives one navigation step or toolbar change. Back presses are routed by the fragment currently
 * in the container, combined with the AppConfig card-flow flag and isYodleeVerificationFailed.
 * Fragment callbacks re-enter the same navigation methods, and the launch intent's extras serve as
 * the default arguments for most screens.
 */
package com.raldevan.mobile.phase3.bankaccountverification.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.FragmentManager
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountNotAddedFragment
import com.raldevan.mobile.phase2.bankaccountverification.fragment.BankAccountVerificationFailedFragment
import com.raldevan.mobile.phase2.profile.fragments.BankAccountVerificationLockedFragment
import com.raldevan.mobile.phase3.bankaccountverification.fragments.AccountVerificationFragment
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationDepositFragment
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationRequiredFragment as BankAccountVerificationRequiredFragmentNew
import com.raldevan.mobile.phase3.bankaccountverification.fragments.BankAccountVerificationStatusFragment
import com.raldevan.mobile.phase3.bankaccountverification.fragments.MicroDepositConfirmationFragment
import com.raldevan.mobile.phase3.bankaccountverification.viewmodel.AccountVerificationViewModel
import com.raldevan.mobile.phase3.instantverification.fragments.InstantVerificationStartFragment
import com.raldevan.mobile.phase3.instantverification.fragments.YodleeExitLoadingFragment
import com.raldevan.mobile.phase3.instantverification.fragments.YodleeWebFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.isResumed
import com.raldevan.mobile.views.OpenSansTextView
import com.raldevan.module.yodlee.ui.yodlee.YodleeFlowViewModel
import app.config.AppConfig
import app.binding.BankAccountVerificationBinding
import app.ui.listeners.ScreenCallbacks
import resource.ApiSuccess
import resource.ResourceError
import app.ui.base2.BaseActivity.ToolbarMode

/**
 * Implements the back-stack listener and the two callback interfaces so that hosted fragments can
 * call back into the same navigation methods the view model events use.
 */
class BankAccountVerificationActivityNew : BankAccountVerificationActivityBase(),
    FragmentManager.OnBackStackChangedListener, ScreenCallbacks, AccountActionListener {
    /**
     * Replaced by updateTitle and read back through getToolbarTitle.
     */
    private var toolbarTitle: String = "Bank Account Verification"
    /**
     * Set by handleYodleeResult or setYodleeVerificationFailed. In the card flow it decides what
     * back does on the manual and failed screens, and onHide forwards it to the manual screen.
     */
    private var isYodleeVerificationFailed = false
    /**
     * Returned by getAppBarLevel and stays L2 until setToolType changes it.
     */
    private var toolType: ToolbarMode = ToolbarMode.L2

    private val yodleeFlowViewModel:
        YodleeFlowViewModel by viewModels()

    private val accountVerificationViewModel: AccountVerificationViewModel by viewModels()

    private var binding: BankAccountVerificationBinding? = null

    /**
     * The status, deposit and micro-deposit screens all share the verification-title tag.
     * onBackPressed and handleYodleeResult look up that tag to find the fragment they keep when
     * removing the others.
     */
    private fun showVerificationFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.fl_container,
            BankAccountVerificationStatusFragment.newInstance(extras),
            getString(R.string.bank_account_verification_title)
        )
    }

    private fun showAccountVerificationFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.fl_container,
            BankAccountVerificationDepositFragment.newInstance(extras),
            getString(R.string.bank_account_verification_title)
        )
    }

    private fun showSelectAmountFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.fl_container,
            AccountVerificationFragment.newInstance(extras),
            getString(R.string.select_amount_to_verify)
        )
    }

    /**
     * Reached from onRetry. Unlike the screens above, it goes onto the back stack, so back can
     * return from it.
     */
    private fun showInstantVerificationFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.fl_container,
            InstantVerificationStartFragment.newInstance(extras),
            getString(R.string.instant_verification)
        )
    }

    private fun observeViewModel() {
        yodleeFlowViewModel.yodleeFeatureApiResponse.observe(this) { response ->
            if (isResumed(this)) {
                when (response) {
                    is ApiSuccess -> {
                        // Because showInitialFragment is called with false, this bundle is used
                        // only when the launch intent carries no extras.
                        val bundle = response.data.second
                        showInitialFragment(bundle, false)
                    }
                    is ResourceError -> {
                        intent.extras?.let {
                            showInitialFragment(it, false)
                        }
                    }
                }
            }
        }

        // Inside this block `this` is the view model, so every activity call is qualified
        // explicitly.
        with(accountVerificationViewModel) {
            getSelectAmountEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showSelectAmountFragment(extras)
            }
            getVerifyAmountEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showVerificationFragment(extras)
            }
            getAccountVerificationEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showManualVerificationFragment(extras)
            }
            getBankAccountEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showAccountVerificationFragment(extras)
            }
            getAutoPayEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showBundleFragment(extras)
            }
            getStatusEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showAccountDetailsFragment(extras)
            }
            // first is the bundle, which may be null and is then skipped. second is passed as
            // isVerified, so true keeps this bundle instead of the launch extras.
            getAmountVerifiedEvent().observe(this@BankAccountVerificationActivityNew) { pair ->
                pair.first?.let {
                    this@BankAccountVerificationActivityNew.showInitialFragment(it, pair.second)
                }
            }
            getConfirmationEvent().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.showIntentExtrasFragment()
            }
            getDoneEvent().observe(this@BankAccountVerificationActivityNew) { extras ->
                this@BankAccountVerificationActivityNew.showProfileFragment(extras)
            }
            getTitleSelectVisible().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.showCancelButton()
            }
            getAmountSelectionVisible().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.hideRightText()
            }
            getTitleEvent().observe(this@BankAccountVerificationActivityNew) { title ->
                this@BankAccountVerificationActivityNew.updateTitle(title)
            }
            getHomeNavigationEvent().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.goBack()
            }
            getDefaultViewEvent().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.closeActivity()
            }
            getAmountListEvent().observe(this@BankAccountVerificationActivityNew) {
                this@BankAccountVerificationActivityNew.clearFragmentBackStack()
            }
            // The emitted value is applied directly as a View visibility constant.
            getStepCountEvent().observe(this@BankAccountVerificationActivityNew) { visibility ->
                this@BankAccountVerificationActivityNew.setToolbarVisibility(visibility)
            }
            getBackStackCountEvent().observe(this@BankAccountVerificationActivityNew) { backStack ->
                this@BankAccountVerificationActivityNew.popBackStackEntry(backStack)
            }
        }
    }

    /**
     * Does not pop anything. It reads the entry at index and reports it to the view model. Only
     * the empty case is guarded, so index must stay below backStackEntryCount or
     * getBackStackEntryAt throws.
     */
    private fun popBackStackEntry(index: Int) {
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        if (supportFragmentManager.backStackEntryCount > 0) {
            val backStackEntryAt = supportFragmentManager.getBackStackEntryAt(index)
            accountVerificationViewModel.onBackStackChanged(backStackEntryAt)
        }
    }

    private fun showBundleFragment(extras: Bundle) {
        showVerificationFragment(extras)
    }

    private fun showProfileFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.fl_container,
            BankAccountVerificationLockedFragment.newInstance(extras),
            "Bank Account Verification"
        )
    }

    /**
     * Does nothing when the activity was launched without extras.
     */
    private fun showIntentExtrasFragment() {
        intent?.extras?.let { extras ->
            FragmentHelper.addFragmentIfNotSaved(
                this,
                R.id.fl_container,
                BankAccountNotAddedFragment.newInstance(extras)
            )
        }
    }

    /**
     * Shows the failed screen. When isVerified is false, the launch extras win: passed A with
     * intent extras B gives B; passed A with no intent extras gives A; both null shows nothing.
     * When it is true, the passed bundle is used unchanged.
     */
    private fun showInitialFragment(extras: Bundle?, isVerified: Boolean) {
        var bundle = extras
        if (!isVerified) {
            // Prefer the launch extras when they are present
            intent?.extras?.let {
                bundle = it
            }
        }
        // The screen is added under its own fragmentTag and goes onto the back stack.
        // onBackPressed recognises it by type.
        bundle?.let { passedBundle ->
            FragmentHelper.addFragmentWithTagToBackStack(
                this,
                R.id.fl_container,
                BankAccountVerificationFailedFragment.newInstance(passedBundle),
                BankAccountVerificationFailedFragment.fragmentTag
            )
        }
    }

    private fun showAccountDetailsFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagIfNotSaved(
            this,
            R.id.fl_container,
            MicroDepositConfirmationFragment.newInstance(extras),
            getString(R.string.bank_account_verification_title)
        )
    }

    private fun showManualVerificationFragment(extras: Bundle) {
        FragmentHelper.addFragmentWithTagToBackStack(
            this,
            R.id.fl_container,
            BankAccountVerificationRequiredFragmentNew.newInstance(extras),
            getString(R.string.manual_verification)
        )
    }

    private fun updateTitle(title: String) {
        toolbarTitle = title
        // The subtitle is always empty here.
        setLevel2Titles(title, "")
    }

    /**
     * Despite the parameter name, the value must be View.VISIBLE, INVISIBLE or GONE.
     */
    private fun setToolbarVisibility(stepCount: Int) {
        findViewById<View>(R.id.default_toolbar).visibility = stepCount
    }

    private fun showCancelButton() {
        with(findViewById<View>(R.id.right_text) as OpenSansTextView) {
            visibility = View.VISIBLE
            text = getString(R.string.cancel)
            // Cancel finishes the activity directly and skips the routing in onBackPressed.
            setOnClickListener {
                closeActivity()
            }
        }
    }

    private fun handleConfirmation() {
    }

    private fun goBack() {
        // Goes through the override below, so view model home navigation follows the same routing
        // as the system back key.
        onBackPressed()
    }

    /**
     * Never calls super, so the system never pops the back stack on its own. The checks run in
     * order and the first match wins. Each branch removes fragments, closes the activity,
     * delegates to the fragment or reports the back-stack count to the view model.
     */
    override fun onBackPressed() {
        val existingFragment = FragmentHelper.findFragment(
            this, R.id.fl_container
        )
        if (existingFragment is YodleeWebFragment) {
            // Leaving the web view removes everything except the fragment tagged with the
            // verification title.
            FragmentHelper.removeOtherFragments(
                this,
                FragmentHelper.findFragmentByTag(this, getString(R.string.bank_account_verification_title))
            )
        } else {
            // In the card flow after a Yodlee failure, the manual screen skips verification
            // itself. In every other case the back-stack count goes to the view model.
            if (TextUtils.equals(existingFragment.tag, getString(R.string.manual_verification))) {
                if (AppConfig.getInstance() != null && AppConfig.getInstance()?.isCardFlow == true) {
                    if (isYodleeVerificationFailed) {
                        (existingFragment as BankAccountVerificationRequiredFragmentNew).skipVerification()
                    } else {
                        accountVerificationViewModel.onAmountCountChanged(FragmentHelper.getBackStackCount(this))
                    }
                } else {
                    accountVerificationViewModel.onAmountCountChanged(FragmentHelper.getBackStackCount(this))
                }
            } else if (existingFragment is AccountActionListener) {
                // Fragments that implement the listener handle their own dismissal.
                existingFragment.onDismiss()
            } else if (existingFragment.tag == "Confirmation") {
                handleConfirmation()
            } else if (existingFragment is BankAccountVerificationFailedFragment) {
                // Outside the card flow, or after a Yodlee failure, back closes the activity. In
                // the card flow without a failure, it returns to the verification-title fragment.
                if (AppConfig.getInstance() != null && AppConfig.getInstance()?.isCardFlow == true) {
                    if (isYodleeVerificationFailed) {
                        closeActivity()
                    } else {
                        FragmentHelper.removeOtherFragments(
                            this,
                            FragmentHelper.findFragmentByTag(this, getString(R.string.bank_account_verification_title))
                        )
                    }
                } else {
                    closeActivity()
                }
            } else if (existingFragment !is BankAccountVerificationLockedFragment && existingFragment !is YodleeExitLoadingFragment) {
                accountVerificationViewModel.onAmountCountChanged(FragmentHelper.getBackStackCount(this))
            }
        }
    }

    fun closeActivity() {
        // The listener is removed before finish, so onStepBack receives no further back-stack
        // changes.
        supportFragmentManager.removeOnBackStackChangedListener(this)
        finish()
    }

    /**
     * Every push or pop reports the new entry count to the view model.
     */
    override fun onBackStackChanged() {
        val backStackEntryCount = supportFragmentManager.backStackEntryCount
        accountVerificationViewModel.onStepBack(backStackEntryCount)
    }

    private fun hideRightText() {
        findViewById<OpenSansTextView>(R.id.right_text).visibility = View.GONE
    }

    private fun clearFragmentBackStack() {
        FragmentHelper.popBackStackIfNotSaved(this)
    }

    /**
     * Shows the status screen with the launch extras, and does nothing if there are none.
     */
    override fun onShow() {
        intent?.extras?.let {
            showVerificationFragment(it)
        }
    }

    override fun onHide() {
        // Without launch extras, the manual screen still opens, with an empty bundle and no
        // failure flag.
        var bundle = Bundle()
        intent?.extras?.let { extras ->
            if (isYodleeVerificationFailed) {
                // The key is written only when the flag is true, so a false value is never put
                // into the extras.
                extras.putBoolean("IS_YODLEE_VERIFICATION_FAILED", isYodleeVerificationFailed)
            }
            bundle = extras
        }
        showManualVerificationFragment(bundle)
    }

    override fun onAccountAction() {
        // Both listener actions fall through to the same back routing as the system back key.
        onBackPressed()
    }

    override fun onRetry() {
        intent?.extras?.let {
            showInstantVerificationFragment(it)
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BankAccountVerificationBinding.inflate(layoutInflater)
        val view = binding?.root
        setContentView(view)
        applyStatusBarColor(R.color.white)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        // The intent reaches the view model before the observers are attached in observeViewModel.
        // Events it posts are therefore seen only if its LiveData still holds them when observed.
        accountVerificationViewModel.handleNavigationIntent(intent)
        // Registered before any fragment is added by the observers, so every later change reaches
        // onStepBack.
        supportFragmentManager.addOnBackStackChangedListener(this)
        observeViewModel()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The view model decides the result, and it can respond with getHomeNavigationEvent, which
        // leads to goBack.
        return accountVerificationViewModel.onHomeSelected(item.itemId)
    }

    override fun onRestoreState(bundle: Bundle?) {
        bundle?.let {
            // Passing true keeps the restored bundle instead of the launch extras.
            showInitialFragment(it, true)
        }
    }

    /**
     * Always clears every fragment except the verification-title one first. With config card flow
     * off, or when isCardFlow is true, it stores isCardFlow as the failure flag and opens the
     * manual screen. Config card flow on with a false argument stops after the cleanup, as does a
     * null AppConfig with false.
     */
    fun handleYodleeResult(isCardFlow: Boolean) {
        val existingFragment = FragmentHelper.findFragmentByTag(
            this, getString(R.string.bank_account_verification_title)
        )
        FragmentHelper.removeOtherFragments(this, existingFragment)
        val appConfig = AppConfig.getInstance()
        if ((appConfig != null && !appConfig.isCardFlow) || isCardFlow) {
            isYodleeVerificationFailed = isCardFlow
            onHide()
        }
    }

    fun handleNewIntent(intent: Intent?) {
        // Only the view model sees the new intent. This method does not call setIntent, so the
        // intent.extras reads elsewhere still use the activity's current intent.
        accountVerificationViewModel.handleNavigationIntent(intent)
    }

    /**
     * The activity serves as its own presenter.
     */
    override fun getPresenter(): BankAccountVerificationActivityNew {
        return this
    }

    override fun getSubtitle(): Nothing? {
        return null
    }

    override fun getScreenName(): String {
        return BankAccountVerificationActivityNew::class.java.name
    }

    fun setYodleeVerificationFailed(isFailure: Boolean) {
        // Changes how back and onHide behave later in the card flow.
        this.isYodleeVerificationFailed = isFailure
    }

    override fun getAppBarLevel(): ToolbarMode {
        return toolType
    }

    fun setToolType(toolType: ToolbarMode) {
        // Read by the base class through getAppBarLevel.
        this.toolType = toolType
    }

    override fun getToolbarTitle(): String {
        return toolbarTitle
    }
}

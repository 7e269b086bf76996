/*
 * Hosts the account-access setup screens in one fragment container and routes back navigation and
 * progress updates for them. onCreate sets the layout, adds the starting
 * SetupAccountAccessFragment through FragmentHelper.addFragmentIfNotSaved, creates the
 * SecurityQuestionPresenter and calls its onViewReady, and builds the SetupAccessFlow helper.
 * onStart then hands the current intent to that helper. Later screens are pushed onto the back
 * stack in response to callbacks or direct calls. Progress values arrive through the Int callbacks
 * and are applied to views found once and cached in viewCache.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import app.ui.base2.BaseActivity
import callbacks2.BundleCallback
import callbacks2.IntCallback
import callbacks2.IntentCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.setupaccountaccess.presenter.SecurityQuestionPresenter
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.ForgotPasswordFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountAccessErrorFragment
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.contracts.PaymentView
import app.contracts.SecurityQuestionView
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import app.model2.SecurityQuestionBaseModel
import app.ui.setup.SetupAccessFlow
import app.forgotpassword.ssn.SetupAccountAccessFragment

class SetupAccountAccessActivity :
    BaseSetupAccountAccessActivity(), SecurityQuestionView, BundleCallback, IntCallback,
    AccountActionListener {

    /**
     * Assigned only at the end of onCreate and first used in onStart, so it must never be touched
     * before onCreate has run.
     */
    private lateinit var progressHelper: IntentCallback
    private val fragmentContainerId = R.id.fragment_container
    private lateinit var presenter: PaymentView
    private var toolType = BaseActivity.ToolbarMode.L2

    /**
     * The error fragment goes onto the back stack, so pressing back returns to the screen that
     * reported the error.
     */
    override fun onBundleReady(bundle: Bundle?) {
        FragmentHelper.addFragmentToBackStack(
            this,
            fragmentContainerId,
            SetupAccountAccessErrorFragment.newInstance(bundle)
        )
    }

    /**
     * The activity is passed as both the context and the callback target, and onDismissRequested
     * is called right after construction, before onStart feeds it the intent.
     */
    private fun initProgressHelper() {
        progressHelper = SetupAccessFlow(this, R.id.fragment_container, this).also {
            it.onDismissRequested()
        }
    }

    private fun trackPageView() {
        AnalyticsHelper.trackStateWithSubCategories(
            baseContext,
            (getString(R.string.category)),
            (getString(R.string.sub_category_account_registration_alternative)),
            getString(R.string.sub_subcategory_empty),
            getString(R.string.sub_sub_subcategory_empty),
            (getString(R.string.page_name_account_registration_alternative))
        )
    }

    /**
     * The index is used directly as a View visibility value on both the progress bar and the
     * overlay. The layout must contain the progress bar or the cast throws, while the overlay may
     * be absent because it is reached through a safe call.
     */
    override fun onIndexSelected(index: Int) {
        (getCachedView(ViewIds.progressBar) as ProgressBar).visibility = index

        getCachedView(ViewIds.progressOverlay)?.visibility = index
    }

    /**
     * Holds findViewById results by id so repeated progress updates skip the view-tree search. Ids
     * that resolve to null are not cached and are looked up again on the next call.
     */
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    override fun getPresenter(): AccountActionListener = this

    override fun onAccountAction() {
        onBackPressed()
    }

    fun getCachedView(id: Int): View? =
        viewCache[id] ?: findViewById<View>(id)?.apply { viewCache[id] = this }

    /**
     * Reads through the lateinit presenter, so it is only valid after onCreate.
     */
    fun getPresenterState(): SecurityQuestionBaseModel? = presenter.getPresenter()

    override fun onFirstValue(value: Int) {
        (getCachedView(ViewIds.progressBar) as ProgressBar).progress = value
    }

    fun showFragmentForBundle(bundle: Bundle) {
        trackPageView()
        FragmentHelper.addFragmentToBackStack(
            this,
            fragmentContainerId,
            ForgotPasswordFragment.newInstance(bundle)
        )
    }

    fun showAccountAccessFragment() {
        FragmentHelper.addFragmentToBackStack(
            this,
            fragmentContainerId,
            SetupAccountFragment.newInstance(Bundle())
        )
    }

    override fun showDefaultFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            fragmentContainerId,
            SetupAccountAccessFragment.newInstance(Bundle())
        )
    }

    /**
     * Pops one pushed fragment if any exist. With an empty back stack it closes the activity
     * instead.
     */
    fun popFragmentOrFinish() {
        if (FragmentHelper.getBackStackCount(this) > 0) {
            FragmentHelper.popBackStackImmediate(
                this
            )
        } else {
            finish()
        }
    }

    /**
     * The keyboard is hidden first. The fragment in the container handles back itself if it is a
     * DismissListener; otherwise the default back behaviour runs. onDismiss, onAccountAction and
     * the toolbar home button all route through here.
     */
    override fun onBackPressed() {
        AppUtils.hideKeyboard(this)
        val fragment = FragmentHelper.findFragmentById2(this, R.id.fragment_container)
        if (fragment is DismissListener) {
            fragment.onDismiss()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Besides returning the title, this sets the level-2 title and an empty subtitle on each call.
     */
    override fun getToolbarTitle(): String {
        setLevel2Titles(
            getString(R.string.title_setup_account_access),
            ""
        )
        return getString(R.string.title_setup_account_access)
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getScreenName(): String = SetupAccountAccessActivity::class.java.simpleName

    /**
     * setContentView must come before any getCachedView call. presenter.onViewReady runs after the
     * default fragment is queued, and progressHelper is created last but before onStart needs it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setup_account_access)
        applyStatusBarColor(R.color.white)
        presenter = SecurityQuestionPresenter(application, this)
        showDefaultFragment()
        presenter.onViewReady()
        initProgressHelper()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getAppBarLevel(): BaseActivity.ToolbarMode {
        return toolType
    }

    override fun onStart() {
        super.onStart()
        progressHelper.onIntentReady(intent, true)
    }

    /**
     * Changes the value getAppBarLevel returns; it starts as L2.
     */
    fun setToolType(toolType: BaseActivity.ToolbarMode): Unit {
        this.toolType = toolType
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onSecondValue(value: Int) {
        (getCachedView(ViewIds.progressBar) as ProgressBar).visibility = value
    }
}

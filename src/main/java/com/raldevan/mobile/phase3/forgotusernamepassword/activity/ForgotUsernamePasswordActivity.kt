/*
 * Hosts the forgot username/password flow in one fragment container, starting with
 * ForgotUserNamePasswordFragment built from the launching intent's extras. Fragments report back
 * through the listener interfaces it implements. Selections set the level-2 toolbar title, and a
 * ready bundle pushes SetupAccountErrorFragment onto the back stack. Account actions and
 * dismissals both go through onBackPressed, which looks at the fragment now in the container to
 * decide whether it dismisses itself, the first screen comes back, or default back handling runs.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase3.forgotusernamepassword.fragment.ForgotUserNamePasswordFragment
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper

import callbacks2.BundleCallback
import app.forgotpassword.ssn.ForgotPasswordSsnFragment
import app.forgotpassword.ssn.SetupAccountErrorFragment
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import app.ui.callback.SelectionListener
import app.ui.base2.BaseActivity

class ForgotUsernamePasswordActivity :
    HiltBaseActivity(),
    SelectionListener,
    BundleCallback,
    AccountActionListener {
    /**
     * Holds the last title set by onSelected or setActionBarTitle, which getToolbarTitle returns.
     */
    private var title: String? = null
    /**
     * Starts as L2; getAppBarLevel reports whatever setToolType last stored.
     */
    private var toolType: BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_forgot_username_password)
        setupToolbar()
        showInitialFragment()
    }

    private fun showInitialFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragment_container,
            ForgotUserNamePasswordFragment.newInstance(intent.extras),
        )
    }

    private fun setupToolbar() {
        setActionBarTitle(getString(R.string.forgot_username_and_or_password))
        applyStatusBarColor(R.color.white)
    }

    override fun onSelected(title: String?) {
        this.title = title
        setLevel2Titles(title, "")
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow runs the custom back handling below, and the result still comes from
        // super.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onIndexSelected(visibility: Int) {
        findViewById<View>(ViewIds.toggledView).visibility = visibility
    }

    fun setActionBarTitle(title: String?) {
        // The !! makes a null title throw, so callers must pass a non-null string.
        this.title = title!!
        setLevel2Titles(title, "")
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun getAppBarLevel(): BaseActivity.ToolbarMode = toolType

    fun setToolType(toolType: BaseActivity.ToolbarMode) {
        this.toolType = toolType
    }

    override fun onBackPressed() {
        AmountFormatter.hideKeyboard(this)
        val fragment = FragmentHelper.findFragmentById2(this, R.id.fragment_container)
        // Branch order matters: a fragment that is a DismissListener handles back itself, even if
        // it is also a ForgotPasswordSsnFragment. The SSN screen instead re-adds the first screen
        // and has the others removed. Any other fragment gets the default back behavior.
        when (fragment) {
            is DismissListener -> {
                fragment.onDismiss()
            }

            is ForgotPasswordSsnFragment -> {
                showInitialFragment()
                FragmentHelper.removeOtherFragments(this, fragment)
            }

            else -> super.onBackPressed()
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun getToolbarTitle(): String? = title

    override fun getSubtitle(): String = ""

    override fun getScreenName(): String = ForgotUsernamePasswordActivity::class.java.simpleName

    override fun onBundleReady(bundle: Bundle?) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragment_container,
            SetupAccountErrorFragment.newInstance(bundle ?: Bundle()),
        )
    }
}

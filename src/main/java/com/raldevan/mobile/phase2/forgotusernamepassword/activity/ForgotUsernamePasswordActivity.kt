/*
 * Runs the forgot username/password flow in one fragment container, starting with
 * ForgotUsernamePasswordFragment built from the launching intent's extras. The toolbar home
 * button, onAccountAction and onDismiss all go through onBackPressed, so back handling lives in
 * one place. onBackPressed lets a DismissListener fragment handle back itself, returns from the
 * SSN fragment to the first screen, and otherwise uses the default behaviour. Fragments change the
 * title through onSelected, which stores it in screenTitle for getToolbarTitle, and onBundleReady
 * pushes the setup-account error screen.
 */
package com.raldevan.mobile.phase2.forgotusernamepassword.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.prirorel.ui.ForgotUsernamePasswordFragment
import app.forgotpassword.ssn.ForgotPasswordSsnFragment
import app.forgotpassword.ssn.SetupAccountErrorFragment
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import app.ui.callback.SelectionListener
import app.ui.base2.BaseActivity
import callbacks2.BundleCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.utils.FragmentHelper
import tracing.ClickTracer

class ForgotUsernamePasswordActivity : BaseActivity(), SelectionListener, BundleCallback,
    AccountActionListener {

    /**
     * This activity is its own presenter, so AccountActionListener callbacks arrive at
     * onAccountAction.
     */
    override fun getPresenter(): AccountActionListener? = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    override fun getSubtitle(): String = ""

    override fun getToolbarTitle(): String? = screenTitle

    override fun getScreenName(): String = ForgotUsernamePasswordActivity::class.java.simpleName

    /**
     * Holds the latest title from setToolbarTitle or onSelected and stays null until onCreate
     * calls setupToolbar.
     */
    private var screenTitle:String? = null

    /**
     * onBackPressed uses this to rebuild the first screen from the same intent extras that
     * onCreate uses.
     */
    private fun showInitialFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragment_container,
            ForgotUsernamePasswordFragment.newInstance(intent.extras)
        )
    }

    private fun setupToolbar() {
        setToolbarTitle(getString(R.string.forgot_username_and_or_password))
        applyStatusBarColor(R.color.white)
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onBackPressed() {
        // The keyboard is hidden before any branch runs, so no navigation path leaves it open.
        AmountFormatter.hideKeyboard(this)
        val fragment = FragmentHelper.findFragmentById2(this, R.id.fragment_container)
        // A fragment that implements DismissListener handles back itself, and the activity pops
        // nothing in that case.
        if (fragment is DismissListener) {
            (fragment as DismissListener).onDismiss()
        } else if (fragment is ForgotPasswordSsnFragment) {
            // From the SSN step, back returns to the first screen inside this activity instead of
            // leaving it.
            showInitialFragment()
            FragmentHelper.removeOtherFragments(this, fragment)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the fragment is added, because R.id.fragment_container
        // lives in it.
        setContentView(R.layout.activity_forgot_username_password)
        setupToolbar()
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragment_container,
            ForgotUsernamePasswordFragment.newInstance(intent.extras)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.begin(item)
        try {

            when (item.itemId) {
                // The up arrow runs the same back logic, and super still receives the item
                // afterwards.
                android.R.id.home -> onBackPressed()
            }
            return super.onOptionsItemSelected(item)
        }finally {
            // The finally block makes end run even if the handling throws, so each begin gets a
            // matching end.
            ClickTracer.end()
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onBundleReady(bundle: Bundle?) {
        // A null bundle becomes an empty one so the error fragment always gets arguments, and the
        // back stack entry lets back return to the previous screen.
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragment_container,
            SetupAccountErrorFragment.newInstance(bundle ?: Bundle())
        )
    }

    override fun onSelected(v: String) {
        // The selected string becomes the toolbar title and the subtitle is cleared.
        screenTitle = v
        setLevel2Titles(v,"")
    }

    override fun onIndexSelected(i: Int) {
        // The int is used directly as the visibility value, so callers must pass a View visibility
        // constant, and the !! throws if the view is not found.
        findCachedView(ViewIds.x1)!!.visibility = i
    }


    fun setToolbarTitle(v:String?){
        screenTitle=v!!
        setLevel2Titles(v,"")
    }

    private val viewCache: MutableMap<Int, View?> = mutableMapOf()

    /**
     * Caches findViewById results by id; a lookup that returns null is not cached, so the next
     * call searches again.
     */
    fun findCachedView(type:Int): View? {
        val cachedView = viewCache[type]
        if (cachedView == null) {
            val newCachedView = findViewById<View?>(type)
            return if (newCachedView != null) {
                viewCache[type] = newCachedView
                newCachedView
            } else {
                null
            }
        }
        return cachedView
    }

}

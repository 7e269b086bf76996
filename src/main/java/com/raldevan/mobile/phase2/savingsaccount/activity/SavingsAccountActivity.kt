/*
 * Hosts the savings-account screen: a SavingsAccountFragment shown in flContainer under a level-2
 * toolbar whose title is set in onCreate. Each resume and each back press first calls onDismiss on
 * the fragment in flContainer when it implements AccountActionListener, then refreshes the toolbar
 * subtitle from the stored "Savings_NUMBER" value. Back presses then pop one back-stack entry or
 * finish the activity once the stack is empty. The activity is also its own AccountActionListener,
 * and its callbacks send control back into that back-press path.
 */
package com.raldevan.mobile.phase2.savingsaccount.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.documentsandstatements.fragments.DocumentsStatementsFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.logging.AppPreferences
import base.hilt.SavingsAccountFragment
import app.statements.ui.DocumentStatementsFragment
import tracing.ClickTracer

class SavingsAccountActivity : SavingsAccountBaseActivity(),
    AccountActionListener {
    /**
     * Empty until onCreate assigns it, so getToolbarTitle returns an empty string if called before
     * then.
     */
    private var title: String = ""

    override fun getPresenter(): AccountActionListener {
        // Returning this routes both listener callbacks, onDismiss and onAccountAction, into
        // onBackPressed.
        return this
    }

    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.L2
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun getSubtitle(): String {
        return getString(R.string.empty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_savings_account)

        applyStatusBarColor(R.color.white)
        title = getString(R.string.account_activity)

        /*Show savingsAccount*/
        showSavingsAccountFragment()
    }

    override fun getScreenName(): String = "SavingsAccountActivity"

    override fun onResume() {
        super.onResume()
        val fragment = FragmentHelper.findFragmentById2(this, R.id.flContainer)
        if (fragment is AccountActionListener) {
            fragment.onDismiss()
        }
        // Runs after every resume, so the subtitle follows whichever fragment is on top at that
        // moment.
        updateToolbarTitles(fragment)
    }


    /**
     * Both branches give the same result: the subtitle format string filled with the stored
     * account number. A missing or empty number, or any other fragment type, leaves the titles
     * unchanged.
     */
    private fun updateToolbarTitles(fragment: Fragment) {
        if (fragment is DocumentStatementsFragment || fragment is DocumentsStatementsFragment) {
            val accountNumber =
                AppPreferences.getString("Savings_NUMBER") ?: ""

            if (accountNumber.isNotEmpty()) {
                val title = String.format(getString(R.string.savings_account_subtitle), accountNumber)
                setLevel2Titles(getString(R.string.account_activity), title)
            }
        } else if (fragment is SavingsAccountFragment) {

            val accountNumber =
                AppPreferences.getString("Savings_NUMBER") ?: ""

            if (accountNumber.isNotEmpty()) {
                val title = String.format(getString(R.string.savings_account_subtitle), accountNumber)
                setLevel2Titles(getString(R.string.account_activity), title)
            }
        }
    }

    /*SavingsAccountFragment*/
    private fun showSavingsAccountFragment() {
        // The extras may be null, and they are passed unchanged to the fragment factory.
        val arguments = intent.extras
        FragmentHelper.addFragmentIfNotSaved(
            this@SavingsAccountActivity,
            R.id.flContainer,
            SavingsAccountFragment.create(arguments)
        )
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    /**
     * The titles are computed from the fragment still showing, before the pop, so they reflect the
     * outgoing fragment, not the one revealed.
     */
    override fun onBackPressed() {
        val fragment = FragmentHelper.findFragmentById2(this, R.id.flContainer)
        if (fragment is AccountActionListener) {
            fragment.onDismiss()
        }
        updateToolbarTitles(fragment)
        // With no back-stack entries the first fragment is the only one left, so back closes the
        // screen instead.
        if (FragmentHelper.getBackStackCount(this) > 0) {
            FragmentHelper.popBackStackIfNotSaved(this)
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The try/finally ensures ClickTracer.end runs even if handling the item throws.
        ClickTracer.begin(item)
        try {
            when (item.itemId) {
                // The Up arrow takes the same path as the system back button, but the return value
                // still comes from super.
                android.R.id.home -> onBackPressed()
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.end()
        }
    }

    companion object
}

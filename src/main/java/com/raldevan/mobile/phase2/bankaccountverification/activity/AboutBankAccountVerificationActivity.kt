/*
 * Shows a screen explaining why a bank account should be verified. onCreate sets the layout, makes
 * the status bar white and adds AboutBankAccountVerificationFragment into fragment_container. The
 * activity acts as its own AccountActionListener presenter, so dismissing, an account action and
 * pressing back all end in finish().
 */
package com.raldevan.mobile.phase2.bankaccountverification.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.bankaccountverification.fragment.AboutBankAccountVerificationFragment
import com.raldevan.mobile.utils.FragmentHelper

class AboutBankAccountVerificationActivity :
    BaseActivity(),
    AccountActionListener {
    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    override fun getSubtitle(): String = ""

    /**
     * Each time the title is requested, it also sets the level-2 titles, with an empty subtitle.
     */
    override fun getToolbarTitle(): String {
        return getString(R.string.why_verify_bank_account).also {
            setLevel2Titles(getString(R.string.why_verify_bank_account), "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_bank_account_verificattion)
        applyStatusBarColor(R.color.white)
        showAboutFragment()
    }

    private fun showAboutFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragment_container,
            AboutBankAccountVerificationFragment.newInstance(),
        )
    }

    override fun onDismiss() {
        onAccountAction()
    }

    override fun getScreenName(): String = "AboutBankAccountVerificationActivity"

    override fun onAccountAction() {
        onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        finish()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 101 coming back with RESULT_OK closes this screen; other codes or
        // results leave it open.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK) {
                finish()
            }
        }
    }

    companion object
}

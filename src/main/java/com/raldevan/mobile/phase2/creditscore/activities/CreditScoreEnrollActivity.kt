/*
 * Hosts the credit-score authorization screen. onCreate sets the layout and the white status bar,
 * then adds the auth fragment built from the launching intent's extras. The activity acts as its
 * own AccountActionListener presenter. Account actions, dismissal, the toolbar home button and
 * back presses all end in finish. The toolbar is level 2, with a fixed title, an empty subtitle
 * and a constant screen name.
 */
package com.raldevan.mobile.phase2.creditscore.activities

import android.os.Bundle
import android.view.MenuItem
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreAuthFragment
import com.raldevan.mobile.utils.FragmentHelper
import tracing.ClickTracer
import app.ui.base2.BaseActivity

class CreditScoreEnrollActivity : CreditScoreEnrollBaseActivity(), AccountActionListener {
    private val screenTag = "CreditScoreEnrollActivity"
    override fun onAccountAction() {
        onBackPressed()
    }

    private fun addContentFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.layoutContainer,
            CreditScoreAuthFragment.newInstance(intent?.extras)
        )
    }

    override fun onBackPressed() {
        // This finishes directly and never calls the default back handling, so fragments added
        // here are not popped first.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_credit_score_enroll)
        applyStatusBarColor(R.color.white)
        // This must stay after setContentView so that R.id.layoutContainer exists when the
        // fragment is added.
        addContentFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The finally block pairs exit with enterMenuItem on every path, including both returns
        // and any exception.
        ClickTracer.enterMenuItem(item)
        try {
            if (item.itemId == android.R.id.home) {
                onBackPressed()
                return true
            }
            return super.onOptionsItemSelected(item)
        } finally {
            ClickTracer.exit()
        }
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getPresenter(): AccountActionListener? = this

    override fun getAppBarLevel(): BaseActivity.ToolbarMode {
        return BaseActivity.ToolbarMode.L2
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getToolbarTitle(): String = getString(R.string.credit_score_auth)

    override fun getScreenName(): String {
        return screenTag
    }
}

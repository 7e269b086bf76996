/*
 * Hosts the screen where the user sets a new password, which is shown in a
 * ResetCredentialsFragment built from this activity's intent extras. On creation the presenter
 * reads the intent and reports a title back through onMessage, which stores it for the toolbar.
 * The activity acts as its own AccountActionListener, so the fragment's account action, a dismiss,
 * the toolbar home button and the back button all end in onBackPressed, which finishes the
 * activity.
 */
package com.raldevan.mobile.phase2.forcepasswordupdate.activity

import android.os.Bundle
import android.view.MenuItem
import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.forcepasswordupdate.presenter.ForcePasswordUpdatePresenter
import com.raldevan.mobile.utils.FragmentHelper
import app.intent.IntentHandler
import app.ui.base.MessageCallback
import app.password.ResetCredentialsFragment

class ForcePasswordUpdateActivity : BaseActivity(), MessageCallback, AccountActionListener {

    private var title: String = ""
    private val tag: String = "ForcePasswordUpdateActivity"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_force_password_update)
        applyStatusBarColor(R.color.white)
        // Runs before the fragment is added, so the title from onMessage is already set when the
        // fragment is created.
        val presenter: IntentHandler = ForcePasswordUpdatePresenter(this, application)
        presenter.handleIntent(intent)

        FragmentHelper.addFragmentIfNotSaved(
                this,
                R.id.fragment_container, ResetCredentialsFragment.newInstance(intent.extras)
        )
    }

    /**
     * Returns the activity itself, so onAccountAction below handles the account action.
     */
    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getAppBarLevel(): BaseActivity.ToolbarMode {
        return BaseActivity.ToolbarMode.L2
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun getScreenName(): String {
        return tag
    }

    /**
     * MessageCallback implementation
     */
    override fun onMessage(message: String) {
        // Stored so that getToolbarTitle returns the same text; it stays empty if the presenter
        // never calls onMessage.
        title = message
        setLevel2Titles(message, "")
    }


    /**
     * Finishes the activity directly rather than popping the fragment back stack, so any
     * fragment's back press leaves the whole screen.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun onAccountAction() {
        onBackPressed()
    }

}

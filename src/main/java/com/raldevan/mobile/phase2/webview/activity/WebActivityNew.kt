/*
 * Activity that shows either a live-representative chat or a debit/ATM card details page inside
 * flContainer. onCreate inflates the layout and hands the intent extras to WebActivityPresenter.
 * Dialog callbacks from that flow (onConfirm, onCancel4) set the toolbar title and add the
 * matching fragment. Back, home, dismiss and account actions all end in finish(). Errors are sent
 * on to ErrorScreenActivity.
 */
package com.raldevan.mobile.phase2.webview.activity

import tracing.ClickTracer
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity
import com.raldevan.mobile.phase2.error.model.ErrorModel
import com.raldevan.mobile.phase2.webview.fragment.ExpressPaymentChatFragment
import com.raldevan.mobile.phase3.webview.fragment.WebPhase3Fragment
import com.raldevan.mobile.utils.FragmentHelper
import app.dialog.DialogActionListener
import app.dialog.WebNavigationContract
import app.web.WebActivityPresenter

class WebActivityNew : WebActivityNewBase(), DialogActionListener, AccountActionListener {
    private val TAG = "WebActivityNew"
    /**
     * Backs getToolbarTitle and changes only through setTitle. It stays empty until a fragment is
     * chosen.
     */
    private var screenTitle = ""
    override fun getScreenName(): String {
        return TAG
    }

    private lateinit var mPresenter: WebNavigationContract

    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.L2
    }
    /*
    * Sets the toolbar title
    * */
    private fun setTitle(titleName: String?) {
        // A null title is stored and shown as an empty string.
        screenTitle = titleName.orEmpty()
        setLevel2Titles(titleName.orEmpty(), "")
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getToolbarTitle(): String {
        return screenTitle
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_new)

        applyStatusBarColor(R.color.white)

        mPresenter = WebActivityPresenter(application, this)
        // Extras may be null when the launching intent carries none. The presenter receives them
        // as they are.
        mPresenter.handleNavigation(intent?.extras)
    }

    /**
     * Returns the activity itself, so account actions reach onAccountAction and close the screen.
     */
    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    fun openErrorScreen(error: ErrorModel) {
        // The error screen gets the error object and is told to hide its toolbar. This activity
        // then finishes, so back does not return here.
        val int = Intent(application, ErrorScreenActivity::class.java)
        int.putExtra("error_navigation_to", 0)
        int.putExtra("KEY_ERROR_OBJECT", error)
        int.putExtra("SHOULD_HIDE_TOOLBAR", true)
        startActivity(int)
        finish()
    }

    /*
    * Shows the live representative chat
    * */
    override fun onConfirm() {
        setTitle(getString(R.string.live_representative_label))
        // The fragment receives the launching intent's extras, or an empty Bundle when there are
        // none.
        FragmentHelper.addFragmentIfNotSaved(
            this, R.id.flContainer,
            WebPhase3Fragment.newInstance(
                intent.extras
                    ?: Bundle()
            )
        )
    }

    /*
    * Shows the debit/ATM card details page
    * */
    override fun onCancel4() {
        setTitle(getString(R.string.debit_atm_card_details_title))
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.flContainer,
            ExpressPaymentChatFragment.newInstance(intent.extras ?: Bundle())
        )
    }

    override fun onBackPressed() {
        // super is not called, so back never pops fragments from flContainer. It always closes the
        // whole activity.
        FragmentHelper.findFragmentById2(this, R.id.flContainer)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.begin(item)
        try {
            // Home finishes the activity through onBackPressed, but the item is still passed on to
            // super afterwards.
            if (item.itemId == android.R.id.home) {
                onBackPressed()
            }
            return super.onOptionsItemSelected(item)
        } finally {
            // In finally, so the trace is closed even if handling the item throws.
            ClickTracer.end()
        }
    }
}

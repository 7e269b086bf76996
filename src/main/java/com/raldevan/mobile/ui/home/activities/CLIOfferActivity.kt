/*
 * Hosts the credit line increase offer screen. onCreate sets up accessibility, loads the layout,
 * sets the status bar color and then adds a CLIOfferFragment built from the "CARD_SELECTED" bundle
 * extra. The activity acts as its own AccountActionListener presenter, so an account action and a
 * dismissal both go through onBackPressed, which finishes the activity. setAppBarVisible reaches
 * the app bar view through findCachedView, which stores findViewById results in viewCache.
 */
package com.raldevan.mobile.ui.home.activities

import android.os.Bundle
import android.view.View
import app.ui.callback.AccountActionListener
import app.ui.base2.BaseActivity.ToolbarMode
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.ui.home.fragments.CLIOfferFragment
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.FragmentHelper
import java.util.LinkedHashMap

class CLIOfferActivity : CLIOfferHiltActivity(), AccountActionListener {

    /**
     * Maps a view id to its view; entries are never removed here and last as long as the activity.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    override fun getScreenName(): String = "CLIOfferActivity"

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.TWO_LINE

    override fun getToolbarTitle(): String = getString(R.string.credit_line_increase)

    override fun getSubtitle(): String = ""

    override fun getPresenter(): AccountActionListener = this

    public override fun setAppBarVisible(shouldShowAppBar: Boolean?) {
        super.setAppBarVisible(shouldShowAppBar)
        // Both null and false hide the app bar, and only true shows it, after the base class has
        // handled the call.
        if (shouldShowAppBar == true) {
            findCachedView(ViewIds.appBarView)?.visibility = View.VISIBLE
        } else {
            findCachedView(ViewIds.appBarView)?.visibility = View.GONE
        }
    }

    // Looks a view up once and keeps it for later calls
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            // A lookup that finds nothing is not stored, so the search runs again on the next
            // call.
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }

    fun setToolbarColor(color: Int) {
        // The color change is skipped once the activity is finishing.
        if (!isFinishing) {
            applyStatusBarColor(color)
        }
    }

    override fun onBackPressed() {
        // Back skips any fragment back stack and closes the screen directly.
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AccessibilityUtils.setupForAccessibility(supportFragmentManager)
        setContentView(R.layout.activity_cli_offer_landing)
        applyStatusBarColor(R.color.secondary_dark_blue)
        showCliFragment()
    }

    private fun showCliFragment() {
        // Without this extra no fragment is added and the container stays empty.
        intent.getBundleExtra("CARD_SELECTED")?.run {
            FragmentHelper.addFragmentWithTagIfNotSaved(
                this@CLIOfferActivity,
                R.id.layout_container,
                CLIOfferFragment.newInstance(this),
                getString(R.string.credit_line_increase)
            )
        }
    }

    /**
     * An account action closes the screen in the same way as a dismissal.
     */
    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }
}

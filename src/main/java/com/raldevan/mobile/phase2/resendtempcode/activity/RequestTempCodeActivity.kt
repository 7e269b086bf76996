/*
 * Hosts the temp-code request screens in one fragment container. In onCreate it creates a
 * presenter, hands it the launch intent, and the presenter calls back through showFirstSection,
 * showSecondSection, showThirdSection and showMessage to choose the fragment and toolbar title.
 * Bundles that child fragments pass to receiveBundle go back to the same presenter, so the
 * presenter must exist before any fragment can deliver one. When the intent has
 * IS_FROM_SETUP_ACCOUNT set to true, a SetupAccessFlow is created after the presenter; it receives
 * the intent in onStart and the tags of attached SetupAccountWithoutCardFragments. Back navigation
 * hides the keyboard and lets a current DismissListener fragment handle it first.
 */
package com.raldevan.mobile.phase2.resendtempcode.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener
import app.prirorel.ui.ReEnterSsnFragment
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.resendtempcode.presenter.RequestTempCodeActivityPresenter
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountWithoutCardFragment
import com.raldevan.mobile.utils.ActivityUtils
import com.raldevan.mobile.utils.FragmentHelper
import contracts.ActivityBundleView
import contracts.BundleActionView
import app.forgotpassword.ssn.SetupAccountErrorFragment
import app.callbacks.BundleReceiver
import app.resendcode.ResendTempCodeFragment
import callbacks2.BundleCallback
import callbacks2.IntCallback
import app.ui.setup.SetupAccessFlow
import app.ui.base2.BaseActivity.ToolbarMode
import tracing.ClickTracer

class RequestTempCodeActivity : RequestTempCodeActivityBase(),
    BundleActionView, BundleReceiver,
    BundleCallback, IntCallback, AccountActionListener {

    /**
     * Last value passed to showMessage, returned by getToolbarTitle; it stays null until the
     * presenter sets a title.
     */
    private var title: String? = null
    /**
     * Set in onCreate before handleIntent runs, so receiveBundle called before onCreate would
     * throw UninitializedPropertyAccessException.
     */
    private lateinit var presenter: ActivityBundleView
    /**
     * Non-null only when the launch intent had IS_FROM_SETUP_ACCOUNT set to true; every later use
     * goes through a safe call, so without a flow those callbacks do nothing.
     */
    private var setupFlow: SetupAccessFlow? = null

    private fun startSetupFlowIfNeeded() {
        val isFromSetUpAccount = intent.getBooleanExtra("IS_FROM_SETUP_ACCOUNT", false)
        if (isFromSetUpAccount) {
            // The flow shares fragment_container with the presenter's sections.
            setupFlow = SetupAccessFlow(this, R.id.fragment_container, this)
            setupFlow!!.onDismissRequested()
        }
    }

    override fun receiveBundle(bundle: Bundle) {
        presenter.handleBundle(bundle)
    }

    /**
     * The int is used directly as a View visibility constant, for example View.GONE (8), and is
     * applied to both the spinner and the overlay so they appear and disappear together.
     */
    override fun onIndexSelected(index: Int) {
        findViewById<ProgressBar>(R.id.pb_loading_progress).visibility = index
        findViewById<View>(R.id.view_loading_overlay).visibility = index
    }

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.TWO_LINE

    override fun onAccountAction() {
        onBackPressed()
    }

    /**
     * Added to the back stack, so Back returns to the previous fragment; a null bundle becomes an
     * empty one, so newInstance never receives null.
     */
    override fun showFirstSection(bundle: Bundle?) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragment_container,
            ReEnterSsnFragment.newInstance(bundle ?: Bundle())
        )
    }

    /**
     * Unlike the first section, this goes through addFragmentAllowingStateLoss; the presenter
     * reaches it from handleIntent during onCreate.
     */
    override fun showSecondSection(bundle: Bundle?) {
        FragmentHelper.addFragmentAllowingStateLoss(
            this,
            R.id.fragment_container,
            ResendTempCodeFragment.newInstance(bundle ?: Bundle())
        )
    }

    /**
     * Shows the same ReEnterSsnFragment as showFirstSection, but through the state-loss-tolerant
     * add.
     */
    override fun showThirdSection(bundle: Bundle?) {
        FragmentHelper.addFragmentAllowingStateLoss(
            this,
            R.id.fragment_container,
            ReEnterSsnFragment.newInstance(bundle ?: Bundle())
        )
    }

    /**
     * Stores the title for getToolbarTitle and shows it with an empty second line.
     */
    override fun showMessage(message: String?) {
        title = message
        setLevel2Titles(message, "")
    }

    override fun onFirstValue(value: Int) {
        findViewById<ProgressBar>(R.id.pb_loading_progress).progress = value
    }

    /**
     * Changes only the spinner's visibility and leaves the overlay as it is, unlike
     * onIndexSelected.
     */
    override fun onSecondValue(value: Int) {
        findViewById<ProgressBar>(R.id.pb_loading_progress).visibility = value
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        // The setup flow gets the tag only of a SetupAccountWithoutCardFragment, and only when
        // that tag is not null.
        if (fragment is SetupAccountWithoutCardFragment) {
            val tag = fragment.tag
            if (tag != null) {
                setupFlow?.onMessageReceived(tag)
            }
        }
    }

    override fun onBackPressed() {
        ActivityUtils.hideKeyboard(this)
        // If the fragment now in the container implements DismissListener, it handles Back itself;
        // otherwise the default back behaviour runs.
        FragmentHelper.findFragmentById2(this, R.id.fragment_container).let {
            if (it is DismissListener) {
                it.onDismiss()
            } else {
                super.onBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before handleIntent, because the presenter adds fragments into
        // fragment_container; the setup flow starts last.
        setContentView(R.layout.activity_resend_temp_code)
        applyStatusBarColor(R.color.white)
        presenter = RequestTempCodeActivityPresenter(application, this)
        presenter.handleIntent(intent)
        startSetupFlowIfNeeded()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.startTrace(item)
        try {
            return when (item.itemId) {
                // The toolbar home button calls super.onBackPressed directly, so it skips the
                // keyboard hiding and the DismissListener check in this class's onBackPressed.
                android.R.id.home -> {
                    super.onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } finally {
            // Runs in finally so the trace stops on every path, including when a handler throws.
            ClickTracer.stopTrace()
        }
    }

    override fun onDismiss() {
        // Sends dismiss through onBackPressed, so it gets the same DismissListener check as the
        // Back key.
        onBackPressed()
    }

    override fun getSubtitle(): String = ""

    override fun getScreenName(): String = RequestTempCodeActivity::class.java.simpleName

    override fun getToolbarTitle(): String? = title

    override fun getPresenter(): AccountActionListener {
        // The activity is its own AccountActionListener, so onAccountAction ends in onBackPressed.
        return this
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, including a return from the background, with the intent the
        // activity was launched with.
        setupFlow?.onIntentReady(intent, false)
    }

    override fun onBundleReady(params: Bundle?) {
        // Adds the error fragment to the back stack so Back returns to the screen beneath it; null
        // params become an empty Bundle.
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragment_container,
            SetupAccountErrorFragment.newInstance(params ?: Bundle())
        )
    }
}

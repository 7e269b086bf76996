/*
 * Runs a security-question screen flow inside one container, `R.id.fl_container`, pushing a new
 * fragment onto the back stack as callbacks arrive from fragments and from the presenter.
 * `onCreate` creates an `AccountAccessPresenter`, passes it the intent and, when the setup-account
 * extra is set, starts a `SetupAccessFlow`. That flow then gets the intent on every `onStart` and
 * the tag of each attached `AccountConfirmationFragment`. `title` and `fromSettings` are shared
 * mutable state: the toolbar reads `title`, outgoing bundles carry `fromSettings`, and
 * `onBackPressed` uses `fromSettings` to choose between popping and finishing.
 */
package com.raldevan.mobile.phase2.welrovex.activity

import app.accountsetup.AccountAccessPresenter
import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity.ToolbarMode
import callbacks2.BundleCallback
import callbacks2.IntCallback
import callbacks2.IntentCallback
import callbacks2.ToggleCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.welrovex.fragment.SecurityQuestionReviewFragment
import com.raldevan.mobile.phase2.welrovex.fragment.SecurityQuestionSelectionFragment
import com.raldevan.mobile.phase2.welrovex.fragment.VerifyInformationFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.AccountConfirmationFragment
import com.raldevan.mobile.phase3.setupaccountaccess.fragment.SetupAccountAccessErrorFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.welrovex.view.BackNavigationView
import app.welrovex.view.IntentResultView
import listener.QuestionsSelectedListener
import app.forgotpassword.ssn.SetupAccountErrorFragment
import app.ui.setup.SetupAccessFlow
import tracing.ClickTracer
import app.ui.callback.AccountActionListener
import app.ui.callback.DismissListener

/**
 *  This activity is used to setup and manage users security questions.
 */
class SecurityQuestionSetupActivity : HiltBaseActivity(), QuestionsSelectedListener,
    BackNavigationView, BundleCallback, IntCallback, ToggleCallback, AccountActionListener {

    /**
     *  Whether the flow was opened from the settings screen
     */
    private var fromSettings = false

    /**
     * Returned by `getToolbarTitle`; `restoreState`, `verifySecurityQuestions`, `saveState` and
     * `showMessage` overwrite it.
     */
    private var title = ""

    /**
     * Assigned in `onCreate`, so `showExitDialog`, `verifySecurityQuestions` and
     * `onOptionsItemSelected` throw if called before it.
     */
    private lateinit var presenter: IntentResultView

    /**
     * Stays null unless the setup flow started, so every null-safe call through it then does
     * nothing.
     */
    private var fragmentTracker: IntentCallback? = null

    /**
     *  Starts the account access setup flow when the activity was opened from account setup
     */
    private fun startSetupFlow() {
        // A missing extra reads as false, so the setup flow starts only when the extra is
        // explicitly true.
        if (intent != null && intent.getBooleanExtra(
                "IS_FROM_SETUP_ACCOUNT",
                false
            )
        ) {
            val setupAccessFlow = SetupAccessFlow(this, R.id.fl_container, this)
            this.fragmentTracker = setupAccessFlow
            setupAccessFlow.onDismissRequested()
        }
    }

    override fun showExitDialog() {
        // Takes the presenter's bundle from the intent, adds the settings flag, then goes through
        // `saveState`, which shows `SecurityQuestionSelectionFragment`.
        val args: Bundle = presenter.extractBundle(intent)
        args.putBoolean("is_from_settings", fromSettings)
        saveState(args)
    }

    /**
     *  opens [VerifyInformationFragment] to review user entered information
     */
    override fun restoreState(bundle: Bundle) {
        // The title that needs to be shown for this fragment
        title = getString(R.string.review_information)
        setLevel2Titles(title, "")

        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fl_container,
            VerifyInformationFragment.newInstance(bundle)
        )
    }

    override fun verifySecurityQuestions(bundle: Bundle) {
        title = getString(R.string.verify_security_questions)
        setLevel2Titles(title, "")
        // The flag is written before the bundle goes to the presenter, so whatever it builds from
        // the bundle sees the current value.
        bundle.putBoolean("is_from_settings", fromSettings)

        presenter.saveState(bundle)
    }

    override fun onIndexSelected(index: Int) {
        // The index is used directly as a visibility value, so callers must pass `View.VISIBLE`,
        // `INVISIBLE` or `GONE`. Unlike the null-safe progress bar lookup, the `!!` here throws if
        // the layout has no progress background.
        findCachedView(ViewIds.progressBar)?.apply { visibility = index }
        findCachedView(ViewIds.progressBackground)!!.visibility = index
    }

    /**
     *  opens [SecurityQuestionReviewFragment] to review selected questions by user
     */
    override fun handleArguments(bundle: Bundle) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fl_container,
            SecurityQuestionReviewFragment.newInstance(bundle)
        )
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun showMessage(title: String, isSuccess: Boolean) {
        this.title = title
        // `isSuccess` is stored as `fromSettings`, so this changes what back does on the selection
        // screen and the flag put into later bundles.
        fromSettings = isSuccess
    }

    /**
     * Only views that were found are cached; a null lookup is retried on the next call.
     */
    private val viewCache = mutableMapOf<Int, View>()

    private fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    override fun onToggleChanged(title: String?, isChecked: Boolean) {
        setLevel2Titles(title, "")
    }

    /**
     *  shows [SetupAccountErrorFragment]
     */
    override fun onBundleReady(bundle: Bundle?) {
        // A null bundle becomes an empty one, so the error fragment always gets arguments.
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fl_container,
            SetupAccountErrorFragment.newInstance(bundle ?: Bundle())
        )
    }

    override fun onFirstValue(value: Int) {
        // The cast throws `ClassCastException` if that id refers to a view that is not a
        // `ProgressBar`.
        findCachedView(ViewIds.progressBar)?.apply { (this as ProgressBar).progress = value }
    }

    override fun onAttachFragment(fragment: Fragment) {
        super.onAttachFragment(fragment)
        if (fragment is AccountConfirmationFragment) {
            val tag = fragment.tag
            // Fragments without a tag are not reported to the flow.
            tag?.let { fragmentTracker?.onMessageReceived(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_security_question_setup)
        applyStatusBarColor(R.color.white)
        bindViews()
        // The presenter must be assigned before the calls below use it, and the setup flow starts
        // only after the presenter has handled the intent.
        presenter = AccountAccessPresenter(this.application, this)
        presenter.launchIntent(intent)
        presenter.finishFlow()
        startSetupFlow()
    }

    /**
     *  Handles back navigation depending on the fragment currently shown
     */
    override fun onBackPressed() {
        val fragment = FragmentHelper.findFragmentById2(this, R.id.fl_container)
        // The fragment is read before any pop, so the `DismissListener` check below applies to the
        // fragment that was on top. `AccountConfirmationFragment` ignores back. Any other case,
        // including an empty container, finishes with `RESULT_CANCELED`.
        when (fragment) {
            is VerifyInformationFragment, is SecurityQuestionReviewFragment -> {
                FragmentHelper.popBackStackImmediate2(this)
                setLevel2Titles(getString(R.string.manage_security_questions), "")
            }
            is SecurityQuestionSelectionFragment -> {
                // When opened from settings, back from this screen ends the activity instead of
                // returning to an earlier screen.
                if (fromSettings) {
                    setResult(Activity.RESULT_CANCELED)
                    finish()
                } else {
                    FragmentHelper.popBackStackImmediate2(this)
                    setLevel2Titles(getString(R.string.setup_security_questions), "")
                }
            }
            is SetupAccountErrorFragment,
            is SetupAccountAccessErrorFragment -> {
                FragmentHelper.popBackStackImmediate2(this)
            }
            is AccountConfirmationFragment -> {
            }
            else -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        if (fragment is DismissListener) {
            fragment.onDismiss()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.enterOptionsItemSelected(item)
        try {
            // The presenter decides whether the item is handled. The `finally` block closes the
            // tracer even if that call throws.
            return presenter.isPermissionGranted(item.itemId)
        } finally {
            ClickTracer.exitOptionsItemSelected()
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, including returns from the background, not only the first
        // time.
        fragmentTracker?.onIntentReady(intent, false)
    }

    /**
     * Dismissal follows exactly the same path as a back press.
     */
    override fun onDismiss() {
        onBackPressed()
    }

    override fun onSecondValue(value: Int) {
        findCachedView(ViewIds.progressBar)?.apply { visibility = value }
    }

    override fun saveState(bundle: Bundle) {
        title = getString(R.string.manage_security_questions)
        setLevel2Titles(title, "")
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fl_container,
            SecurityQuestionSelectionFragment.newInstance(bundle)
        )
    }

    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.TWO_LINE
    }

    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getSubtitle(): String {
        return ""
    }

    override fun getToolbarTitle(): String {
        return title
    }

    override fun getScreenName() = "SecurityQuestionSetupActivity"

    companion object
}

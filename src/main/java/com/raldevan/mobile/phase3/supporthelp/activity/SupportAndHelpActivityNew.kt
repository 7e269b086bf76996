/*
 * Hosts either the help-and-support screen or the feedback web screen in fl_container, as chosen
 * by NavigationTitleViewModel. The view model gets the launching intent through resolveTitle.
 * initialize registers the observers and then calls resolveTitle. When an action of type 35 or 34
 * arrives, it sets the title field, the level-2 toolbar titles and the fragment together. The
 * activity is its own AccountActionListener, and the back, home, account-action and dismiss paths
 * all end in finish.
 */
package com.raldevan.mobile.phase3.supporthelp.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.viewModels
import app.binding.SettingsSupportAndHelpBinding
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.supporthelp.fragment.SupportFragment
import com.raldevan.mobile.phase3.supporthelp.viewmodel.NavigationTitleViewModel
import com.raldevan.mobile.utils.FragmentHelper
import app.webview.FeedbackWebFragment
import app.logging.DebugLogger
import app.ui.base2.BaseActivity.ToolbarMode
import tracing.ClickTracer

class SupportAndHelpActivityNew : SupportAndHelpActivityHilt(),
    AccountActionListener {

    companion object {
        private const val SCREEN_NAME = "SupportAndHelpActivity"
    }

    /**
     * getToolbarTitle returns this field. It holds this default until a type 35 or 34 action
     * overwrites it, and an action of any other type leaves it unchanged.
     */
    private var title = "Help & Support"
    private val viewModel by viewModels<NavigationTitleViewModel>()

    private var binding: SettingsSupportAndHelpBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStatusBarColor(R.color.white)
        binding = SettingsSupportAndHelpBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        initialize()
    }

    private fun initialize() {
        observeViewModel()
        viewModel.resolveTitle(intent)
    }

    /**
     * The event type 35 shows help and support and 34 shows feedback; any other value leaves the
     * screen unchanged.
     */
    private fun observeViewModel() {
        viewModel.action.observe(this) {
            when (it.type) {
                35 -> {
                    showHelpAndSupport()
                }

                34 -> {
                    showFeedback()
                }
                else -> {}
            }
        }
        // View-model messages only go to the debug log under SCREEN_NAME, resolved with this
        // activity as the context. Nothing is shown to the user.
        viewModel.message.observe(this) { it ->
            DebugLogger.logDebug(SCREEN_NAME, it.resolve(this))
        }
    }

    private fun showHelpAndSupport() {
        title = "Help & Support"
        setLevel2Titles("Help & Support", "")
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fl_container,
            SupportFragment.newInstance(Bundle())
        )
    }

    private fun showFeedback() {
        title = "Feedback"
        setLevel2Titles("Feedback", "")
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fl_container,
            FeedbackWebFragment.create(
                Bundle().apply {
                    // This flag is the only argument this activity passes to either fragment.
                    // SupportFragment gets an empty Bundle.
                    putBoolean("is_from_settings", true)
                }
            )
        )
    }

    /**
     * ClickTracer.exit runs in finally, so every enter is paired with an exit whether the home
     * branch returns true or the superclass call returns or throws.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.enter(item)
        try {
            return when (item.itemId) {
                R.id.home -> {
                    onBackPressed()
                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.exit()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    override fun onAccountAction() {
        onBackPressed()
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getScreenName(): String = SCREEN_NAME
    override fun getToolbarTitle(): String? = title
    override fun getSubtitle(): String? = null
}

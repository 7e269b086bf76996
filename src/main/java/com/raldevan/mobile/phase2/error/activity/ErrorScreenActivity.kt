/*
 * Hosts one of several error screens as a fragment in flContainer and manages the toolbar and back
 * navigation around it. onCreate inflates the layout and hands the launch intent to
 * ErrorScreenActivityPresenter, which receives this activity as its view. Each show method builds
 * a fragment from the intent extras and adds it. Toolbar level and title are kept in fields that
 * the base activity reads through getAppBarLevel and getToolbarTitle. Account actions, dismissals
 * and the home button all route into onBackPressed.
 */
package com.raldevan.mobile.phase2.error.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.error.fragment.ErrorDetailFragment
import com.raldevan.mobile.phase2.error.fragment.MaintenanceFragment
import com.raldevan.mobile.phase2.error.fragment.MandatoryUpdateFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.binding.ErrorScreenBinding
import errorcontract.ErrorScreenView
import errorscreen.ErrorScreenActivityPresenter
import app.ui.base2.BaseActivity.ToolbarMode
import obravan.TroubleInUpdatingFragment

class ErrorScreenActivity : BaseActivity(), ErrorScreenView, AccountActionListener {
    private var binding: ErrorScreenBinding? = null
    private val containerId = R.id.flContainer
    private var title: String? = null
    private var toolType = ToolbarMode.L2

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        binding = ErrorScreenBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        // The presenter is held only in a local; the activity keeps no reference to it after the
        // intent is handled.
        val presenter = ErrorScreenActivityPresenter(this)
        presenter.handleIntent(intent)
        applyStatusBarColor(R.color.white)
    }

    private fun hideProgressView() {
        // Hides the level-2 toolbar's back container, which only the no-network screen does.
        binding?.toolbar?.l2AppBar?.rlToolbarBack?.visibility = View.GONE
    }

    private fun setToolbarTitle(title: String?) {
        this.title = title
        setLevel3Title(title)
    }

    override fun showUpdateRequiredScreen() {
        // Switches to the level-3 toolbar before setting its title; the server error screen
        // follows the same order.
        setToolType(ToolbarMode.L3)
        setToolbarTitle(getString(R.string.credit_one_bank))
        val errorDetailFragment = ErrorDetailFragment.newInstance(intent.extras)
        FragmentHelper.addFragmentIfNotSaved(this, containerId, errorDetailFragment)
    }

    override fun showNoNetworkScreen() {
        hideProgressView()
        val mandatoryUpdateFragment = MandatoryUpdateFragment.newInstance(
            intent.extras
        )
        FragmentHelper.addFragmentIfNotSaved(this, containerId, mandatoryUpdateFragment)
    }

    override fun showServerErrorScreen() {
        setToolType(ToolbarMode.L3)
        setToolbarTitle(getString(R.string.credit_one_bank))
        val maintenanceFragment = MaintenanceFragment.newInstance(intent.extras)
        FragmentHelper.addFragmentIfNotSaved(this, containerId, maintenanceFragment)
    }

    /**
     * The activity serves as its own AccountActionListener, so onAccountAction leads into the back
     * handling.
     */
    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getScreenName(): String = ErrorScreenActivity::class.java.name

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun getAppBarLevel(): ToolbarMode {
        return toolType
    }

    override fun getToolbarTitle(): String? = title

    fun updateTitle(title: String) {
        // An empty title hides the whole toolbar and switches the status bar to the background
        // color; any other title shows the toolbar again with a white status bar.
        if (title == "") {
            hideToolbar()
        } else {
            showToolbar()
        }
        this.title = title
        setLevel2Titles(title, "")
    }

    override fun getSubtitle(): String? {
        return ""
    }

    private fun showToolbar() {
        applyStatusBarColor(R.color.white)
        binding?.toolbar?.root?.visibility = View.VISIBLE
    }

    fun hideToolbar() {
        binding?.toolbar?.root?.visibility = View.GONE
        applyStatusBarColor(R.color.default_background_color_f5)
    }
    fun setToolType(toolType: ToolbarMode) {
        this.toolType = toolType
    }

    override fun onBackPressed() {
        // Leaving TroubleInUpdatingFragment restores the update-required title before the back
        // stack is popped.
        if (FragmentHelper.findFragmentById<Fragment>(
                this,
                R.id.flContainer
            ) is TroubleInUpdatingFragment
        ) {
            updateTitle(getString(R.string.update_required))
        }
        val fragmentStack = FragmentHelper.getBackStackCount(this)
        // Fragments on the back stack are popped one at a time; with none left, the activity
        // finishes unless the SHOULD_HIDE_TOOLBAR extra is true, in which case back does nothing.
        if (fragmentStack > 0) {
            FragmentHelper.popBackStackIfNotSaved(this)
        } else {
            val extras = intent.extras
            if (extras == null || !extras.getBoolean("SHOULD_HIDE_TOOLBAR")) {
                finish()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's home arrow behaves like the system back button.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDismiss() {
        onBackPressed()
    }
}

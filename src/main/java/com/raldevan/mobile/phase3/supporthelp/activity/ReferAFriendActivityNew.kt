/*
 * Shows a single refer-a-friend screen. onCreate inflates the binding, sets it as the content
 * view, colors the status bar white and hands a new ReferAFriendFragment to FragmentHelper for the
 * fl_container view. The activity returns itself from getPresenter as the AccountActionListener,
 * so the account-action and dismiss callbacks both go to onBackPressed, which finishes the
 * activity without popping fragments.
 */
package com.raldevan.mobile.phase3.supporthelp.activity

import android.os.Bundle
import app.binding.ActivityReferAFriendBinding
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase3.supporthelp.fragment.ReferAFriendFragment
import com.raldevan.mobile.utils.FragmentHelper
import app.ui.base2.BaseActivity.ToolbarMode

class ReferAFriendActivityNew : ReferAFriendActivityHilt(), AccountActionListener {

    companion object {
        private const val SCREEN_NAME = "ReferAFriendActivity"
    }

    private var binding: ActivityReferAFriendBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReferAFriendBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        applyStatusBarColor(R.color.white)
        // This runs after setContentView, because the fragment is placed in R.id.fl_container,
        // which is part of the layout inflated just above.
        openReferFragment()
    }

    /**
     * To open refer a fiend fragment
     */
    private fun openReferFragment() {
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fl_container,
            ReferAFriendFragment.newInstance(),
        )
    }

    override fun onBackPressed() {
        finish()
    }

    override fun getPresenter(): AccountActionListener = this

    override fun getAppBarLevel(): ToolbarMode = ToolbarMode.L2

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    override fun getScreenName(): String = SCREEN_NAME
    override fun getToolbarTitle(): Nothing? = null

    override fun getSubtitle(): Nothing? = null
}

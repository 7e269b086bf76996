/*
 * Hosts the message list. On creation it hands the launch intent to MessageCenterViewModel, then
 * observes its bundle and adds a MessageListFragment to fl_container with that bundle. Later
 * intents go to a MessageListFragment2 found by tag. Back, account action and dismiss all close
 * the activity.
 */
package com.raldevan.mobile.phase3.messages.activity

import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.messages.fragments.MessageListFragment
import com.raldevan.mobile.phase3.messages.fragment.MessageListFragment2
import com.raldevan.mobile.phase3.messages.viewmodels.MessageCenterViewModel
import com.raldevan.mobile.utils.FragmentHelper

class MessageCentreActivityNew : MessageCentreHiltActivity(), AccountActionListener {
    private val messageCenterViewModel: MessageCenterViewModel by viewModels()

    private fun observeMessages() {
        // Null bundles are skipped, so no fragment is added for them.
        messageCenterViewModel.getBundle().observe(this) {
            it?.let { it1 -> showMessageList(it1) }
        }
    }

    private fun showMessageList(it1: Bundle?) {
        FragmentHelper.addFragmentIfNotSaved(
            this@MessageCentreActivityNew,
            R.id.fl_container,
            MessageListFragment.newInstance(it1)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_messages)
        applyStatusBarColor(R.color.white)
        // Publishing before observing is harmless because LiveData gives its latest value to an
        // observer once it becomes active.
        messageCenterViewModel.publishIntentExtras(intent)
        observeMessages()
    }

    override fun getAppBarLevel() = BaseActivity.ToolbarMode.L2
    /**
     * Sets the level-2 titles with an empty subtitle and returns the title string itself.
     */
    override fun getToolbarTitle() = with(getString(R.string.all_messages)) {
        setLevel2Titles(this, "")
        this
    }

    override fun getSubtitle() = ""
    override fun getScreenName() = "MessageCentreActivity"
    override fun getPresenter(): AccountActionListener = this

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun onDismiss() {
        onBackPressed()
    }

    /**
     * finish is called directly, without the default back handling.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * The update is skipped when no fragment has that tag, the activity is finishing, or the
     * fragment's view is not attached.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        (FragmentHelper.findFragmentByTag2(
            this,
            MessageListFragment2::class.java.simpleName
        ) as? MessageListFragment2)?.takeIf { !isFinishing }
            ?.takeIf { it.isViewAttached }?.updateArguments(intent.extras)
    }

    companion object
}

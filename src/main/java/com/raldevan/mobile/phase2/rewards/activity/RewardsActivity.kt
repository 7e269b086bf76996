/*
 * Hosts a rewards detail screen whose content the presenter drives. onCreate builds a
 * RewardsDetailPresenter and passes it the launching intent. restoreRewardsState, a
 * RewardsPresenterView callback, chooses and adds a fragment and sets the level-2 toolbar titles.
 * showRewardsMessage can later replace the subtitle. Back, home, dismiss and account actions all
 * go through onBackPressed, which pops the fragment back stack before finishing.
 */
package com.raldevan.mobile.phase2.rewards.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.FragmentManager
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.rewards.presenter.RewardsDetailPresenter
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment
import com.raldevan.mobile.phase3.rewards.fragments.RewardsFragment2
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.rewards.view.RewardsHost
import app.rewards.view.RewardsPresenterView
import app.rewards.model.PointsEventType

class RewardsActivity : RewardsActivityBase(), RewardsPresenterView,
    AccountActionListener {

    /**
     * Assigned in onCreate, so showRewardsFragment and restoreRewardsState must not run before
     * onCreate.
     */
    private lateinit var presenter: RewardsHost

    /**
     * title and subTitle back getToolbarTitle and getSubtitle, and stay empty until a fragment is
     * shown or a message arrives.
     */
    private var title: String = ""
    private var subTitle: String = ""

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rewards)
        applyStatusBarColor(R.color.white)
        presenter = RewardsDetailPresenter(application, this)
        presenter.openRewardsIntent(intent)
    }

    private fun showRewardsFragment(bundle: Bundle?) {
        val fragmentManager: FragmentManager = supportFragmentManager
        AccessibilityUtils.setupForAccessibility(fragmentManager)
        // PointsEarned selects RewardsFragment2 with the earned title. Every other navigator value
        // selects RewardsFragment with the redeemed title.
        val fragment = if (presenter.getRewardsNavigator() == PointsEventType.PointsEarned) {
            title = getString(R.string.rewards_earned)
            RewardsFragment2.newInstance(bundle)
        } else {
            title = getString(R.string.rewards_redeemed)
            RewardsFragment.newInstance(bundle)
        }

        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragmentContainer,
            fragment
        )
        // The subtitle here is the formatted label of the selected card, not the subTitle field.
        setLevel2Titles(title, AppUtils.formatCardLabel(CardUtils.getSelectedCard()))
    }

    override fun restoreRewardsState(bundle: Bundle) {
        showRewardsFragment(bundle)
    }

    override fun onBackPressed() {
        // One back-stack entry is popped per press, and the activity finishes only once the stack
        // is empty.
        if (FragmentHelper.getBackStackCount(this) > 0) {
            FragmentHelper.popBackStackImmediate(this)
        } else {
            finish()
        }
    }

    override fun onAccountAction() {
        onBackPressed()
    }

    override fun getScreenName(): String {
        return "RewardsActivity"
    }

    override fun getSubtitle(): String {
        return subTitle
    }

    override fun getToolbarTitle(): String {
        return this.title
    }

    override fun getAppBarLevel(): ToolbarMode? {
        return ToolbarMode.L2
    }

    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun onDismiss() {
        onBackPressed()
    }

    /**
     * A null message leaves the subtitle unchanged. A non-null one is stored for getSubtitle and
     * shown with an empty title, so the fragment title is not passed here.
     */
    override fun showRewardsMessage(initMessage: String?) {
        if (null != initMessage) {
            this.subTitle = initMessage
            setLevel2Titles("", subTitle)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return false
        }
        return super.onOptionsItemSelected(item)
    }
}

/*
 * Shows cashback rewards in one fragment container and lets the user search them and open a
 * savings screen. onCreate adds a CashBackRewardFragment through
 * FragmentHelper.addFragmentIfNotSaved, and onDataReady pushes a SearchRewardsFragment onto the
 * back stack. The system back button, the toolbar home button and onAccountAction all go through
 * handleBack. handleBack pops the back stack and restores the more-rewards title, or finishes the
 * activity when the stack is empty. The title field is shared state: each title change stores it,
 * and onSelected reuses it so that only the subtitle changes.
 */
package com.raldevan.mobile.phase2.augeo.offer.activity

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import app.ui.base2.BaseActivity
import app.ui.base2.BaseActivity.ToolbarMode
import app.ui.callback.AccountActionListener
import app.ui.callback.SelectionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import app.callbacks3.ResultCallback
import app.rewards.cashback.CashBackRewardFragment
import app.rewards.cashback.SearchRewardsFragment
import tracing.ClickTracer

class AugeoOfferActivity : BaseActivity(), SelectionListener, ResultCallback, AccountActionListener {
    private val screenName = "AugeoOfferActivity"
    /**
     * Stays empty until setCardholderId is called; openMySavings forwards whatever value it holds
     * at click time.
     */
    private var cardholderId = ""
    /**
     * Remembers the current level-2 title so onSelected can replace only the subtitle.
     */
    private var title = ""
    /**
     * Filled only by findCachedView; ids whose lookup returned null are not stored, so they are
     * searched again on the next call.
     */
    val viewCache: MutableMap<Int, View?> = mutableMapOf()

    override fun onDataReady(bundle: Bundle) {
        FragmentHelper.addFragmentToBackStack(
            this,
            R.id.fragment_container,
            SearchRewardsFragment.newInstance(bundle)
        )
        // The search title is stored before it is shown, so later onSelected calls keep it instead
        // of the more-rewards title.
        title = getString(R.string.search_rewards)
        setLevel2Titles(title, AppUtils.getCardHeaderText(CardUtils.getCurrentCard()))
    }

    override fun onDismiss() {}

    override fun onDismiss2() {
        // Pops one entry, then resets the stored title and shows it with the current card's header
        // text as the subtitle.
        FragmentHelper.popBackStackImmediate2(this)
        title = getString(R.string.title_more_rewards)
        setLevel2Titles(title, AppUtils.getCardHeaderText(CardUtils.getCurrentCard()))
    }

    fun setCardholderId(cardholderId: String) {
        this.cardholderId = cardholderId
    }

    override fun onSelected(text: String) {
        setLevel2Titles(title, text)
    }

    override fun onBackPressed() {
        handleBack()
    }

    private fun handleBack() {
        // For example, with only the search fragment stacked the count is 1, so it is popped and
        // the title reset; at a count of 0 the activity finishes.
        if (FragmentHelper.getBackStackCount(this) > 0) {
            onDismiss2()
        } else {
            this.finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_augeo_offers)
        applyStatusBarColor(R.color.white)
        FragmentHelper.addFragmentIfNotSaved(
            this,
            R.id.fragment_container,
            CashBackRewardFragment.newInstance(intent.extras)
        )

        with(findCachedView(ViewIds.toolbarActionIcon) as AppCompatImageView) {
            // The savings icon starts hidden; the click listener below is attached regardless of
            // visibility.
            visibility = View.GONE
            setImageResource(R.drawable.ic_dollar_blue)
            contentDescription = getString(R.string.my_savings)
            setOnClickListener(this@AugeoOfferActivity::onSavingsIconClick)
        }
    }

    private fun onSavingsIconClick(view: View) {
        // The finally block pairs onClickExit with onClickEnter even when opening the savings
        // screen throws.
        ClickTracer.onClickEnter(view)
        try {
            openMySavings(this@AugeoOfferActivity, view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun openMySavings(activity: AugeoOfferActivity, view: View) {
        val subCategory = activity.getString(R.string.sub_sub_sub_category_my_savings)
        val pageName = activity.getString(R.string.page_name_more_rewards_my_savings)
        // Records the page view, the sub-category click and the screen action before starting the
        // savings screen.
        activity.trackPageView(subCategory, pageName)
        activity.trackSubCategoryClick(activity.getString(R.string.sub_sub_category_clicked_my_savings))
        activity.trackScreenAction(R.string.ua_my_savings)
        val intent = Intent(Intent(activity, MySavingsActivity::class.java))
        // The cardholder id travels under the literal extra key "Card Holder ID".
        intent.putExtra("Card Holder ID", activity.cardholderId)
        activity.startActivity(intent)
    }

    private fun trackPageView(subCategory: String, pageName: String) {
        AnalyticsHelper.trackStateWithSubCategories(
            application,
            getString(R.string.category),
            getString(R.string.sub_category_offers),
            getString(R.string.sub_sub_category_more_rewards),
            subCategory,
            pageName
        )
    }

    private fun trackSubCategoryClick(subSubCategory: String) {
        AnalyticsHelper.trackAction(
            application, getString(R.string.sub_category_more_rewards_), subSubCategory,
            getString(R.string.empty)
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        ClickTracer.onMenuItemSelectedEnter(item)
        try {
            // Home goes through onBackPressed to handleBack; the chosen value is returned only
            // after the finally block calls onMenuItemSelectedExit.
            return when (item.itemId) {
                android.R.id.home -> {
                    onBackPressed()
                    false
                }
                else -> super.onOptionsItemSelected(item)
            }
        } finally {
            ClickTracer.onMenuItemSelectedExit()
        }
    }

    override fun getScreenName(): String {
        return screenName
    }

    override fun getPresenter(): AccountActionListener {
        return this
    }

    override fun getAppBarLevel(): ToolbarMode {
        return ToolbarMode.L2
    }

    override fun getSubtitle(): String {
        return AppUtils.getCardHeaderText(CardUtils.getCurrentCard())
    }

    override fun getToolbarTitle(): String {
        // Besides returning the title, this also overwrites the stored title and shows it with an
        // empty subtitle.
        title = getString(R.string.title_more_rewards)
        setLevel2Titles(title, "")
        return getString(R.string.title_more_rewards)
    }

    override fun onStart() {
        super.onStart()
        // The L2 toolbar mode is reapplied on every start, not only on creation.
        applyAppBarLevel(ToolbarMode.L2)
    }

    override fun onAccountAction() {
        handleBack()
    }

    // Looks up a view by id; only views that were found are cached.
    fun findCachedView(id: Int): View? {
        var view = viewCache[id]
        // A cache hit skips findViewById entirely; a miss falls back to it and stores only
        // non-null results.
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}

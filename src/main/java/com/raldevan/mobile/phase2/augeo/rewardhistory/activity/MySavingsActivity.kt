/*
 * Hosts the My Savings rewards screens. onCreate builds the layout and toolbar, creates a
 * MySavingsPresenter and adds a RewardsHistoryFragment to fl_transaction_history; later fragments
 * are pushed onto the back stack in that same container. The toolbar info icon opens the
 * transaction placeholder page and is hidden there. Back, dismissal and account-action callbacks
 * all hand the activity to the presenter. setProgressVisible switches the app bar between a light
 * scheme and a rewards_top scheme and records the choice in useLightTheme, which the title and
 * subtitle getters read to recolor the subtitle.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.activity

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import app.ui.base2.BaseActivity
import app.ui.callback.AccountActionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.rewardhistory.presenter.MySavingsPresenter
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CardUtils
import com.raldevan.mobile.utils.FragmentHelper
import com.raldevan.mobile.utils.setInvisible
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView
import app.cards.list.MySavingsRouter
import app.cards.list.MySavingsView
import app.rewards.ui.MySavingsFragment
import app.rewards.ui.RewardsHistoryFragment
import app.rewards.ui.RewardsPlaceholderFragment
import app.state.StateRestorable

class MySavingsActivity : BaseActivity(), StateRestorable, MySavingsView, AccountActionListener {

  /**
   * Typed as the MySavingsRouter interface and set only between onCreate and onDestroy, so every
   * use goes through ?. and does nothing outside that window.
   */
  private var presenter: MySavingsRouter? = null
  /**
   * True while setProgressVisible(true)'s light scheme is active; getSubtitle and getToolbarTitle
   * read it to pick black_23 or white for the subtitle.
   */
  private var useLightTheme: Boolean = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    AccessibilityUtils.setupForAccessibility(supportFragmentManager)
    // The layout must be set before bindViews and setupToolbar, which look up views in it.
    setContentView(R.layout.activity_my_savings)
    applyStatusBarColor(R.color.white)
    bindViews()
    setupToolbar()
    // Created before loadSavingsFragment, which asks it for the card holder ID from the launch
    // intent.
    presenter = MySavingsPresenter(application, this)
    loadSavingsFragment()
  }

  /**
   * Returns the activity itself as the AccountActionListener, not the presenter field.
   */
  override fun getPresenter(): AccountActionListener = this

  override fun onDestroy() {
    // Cleared before super.onDestroy so that later callbacks reaching presenter?. do nothing.
    presenter = null
    super.onDestroy()
  }

  private fun setupToolbar() {
    findViewById<AppCompatImageView>(R.id.default_right_icon).setImageResource(
      R.drawable.ic_auto_pay_info
    )
    // The icon starts visible; the transactions page, restoreState and hideContent hide it again.
    setInfoIconVisibility(View.VISIBLE)
    (findCachedView(R.id.default_right_icon) as AppCompatImageView).setOnClickListener { handleInfoClick() }
  }

  private fun handleInfoClick() {
    showTransactionsPage()
  }

  // API to load savings fragment for the first launch of the activity
  private fun loadSavingsFragment() {
    AccessibilityUtils.setupForAccessibility(supportFragmentManager)
    val bundle = Bundle()
    // With a null presenter the bundle would carry a null ID; onCreate sets the presenter on the
    // line before this call.
    bundle.putString("Card Holder ID", presenter?.getTitleFromIntent(intent))
    // Added without a back-stack entry, unlike the fragments pushed by restoreState and
    // showTransactionHistory.
    FragmentHelper.addFragmentIfNotSaved(
      this, R.id.fl_transaction_history, RewardsHistoryFragment.create(bundle)
    )
  }

  private fun showTransactionsPage() {
    trackPage(
      getString(R.string.sub_sub_sub_category_more_rewards_transaction),
      getString(R.string.page_name_more_rewards_my_savings_transaction)
    )
    trackScreenAction(R.string.ua_my_savings_more_reward_transaction)
    // GONE removes the icon's toolbar space, where INVISIBLE in restoreState and hideContent keeps
    // it.
    setInfoIconVisibility(View.GONE)
    showTransactionHistory()
  }

  private fun setInfoIconVisibility(visibility: Int) {
    findViewById<AppCompatImageView>(R.id.default_right_icon).visibility = visibility
  }

  private fun trackPage(subSubCategory: String, pageName: String) {
    AnalyticsTracker.trackState(
        application,
        getString(R.string.sub_category_more_rewards),
        getString(R.string.sub_sub_category_my_savings),
        subSubCategory,
        pageName
    )
  }

  /**
   * Only an explicit true shows the toolbar; false and null both set it to GONE, so
   * setButtonEnabled(false) hides it.
   */
  public override fun setAppBarVisible(visible: Boolean?) {
    super.setAppBarVisible(visible)
    if (visible == true) {
      findCachedView(R.id.default_toolbar)?.visibility = View.VISIBLE
    } else {
      findCachedView(R.id.default_toolbar)?.visibility = View.GONE
    }
  }

  /**
   * true gives a white bar, an electric blue back arrow, dark titles, a visible divider and a
   * white status bar; false gives a rewards_top bar with white text, a hidden divider and a
   * matching status bar. The non-null casts require each of these ids to exist in the layout.
   */
  override fun setProgressVisible(visible: Boolean) {
    useLightTheme = visible
    val toolbar: View? =  findCachedView(R.id.l2_app_bar)
    if(visible) {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
        (findCachedView(R.id.tvAppbarBack) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.electric_blue))
        (findCachedView(R.id.tvAppbarBack) as OpenSansTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow__left_electric_blue,0,0,0)
        (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.black_23))
        (findCachedView(R.id.tvAppbarTitle) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.setup_account_text_color))
        (findCachedView(R.id.rlDivider) as RelativeLayout).setVisible()
        window?.statusBarColor = getColor(R.color.white)
    } else {
        toolbar?.setBackgroundColor(ContextCompat.getColor(this, R.color.rewards_top))
        (findCachedView(R.id.tvAppbarBack) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.white))
        (findCachedView(R.id.tvAppbarBack) as OpenSansTextView).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_arrow__left_white,0,0,0)
        (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.white))
        (findCachedView(R.id.tvAppbarTitle) as OpenSansTextView).setTextColor(ContextCompat.getColor(this, R.color.white))
        (findCachedView(R.id.rlDivider) as RelativeLayout).setInvisible()
        window?.statusBarColor = getColor(R.color.rewards_top)
    }
  }

  /**
   * Account action, dismissal and back press all do the same thing: pass this activity to the
   * presenter's attachActivity.
   */
  override fun onAccountAction() {
     presenter?.attachActivity(this@MySavingsActivity)
  }

  /**
   * Acts as a title setter: the message becomes the level-2 title and the current card's header
   * text becomes the subtitle.
   */
  override fun showError(message: String) {
    super.setLevel2Titles(message, AppUtils.getCardHeaderText(CardUtils.getCurrentCard()))
  }

  override fun getAppBarLevel(): BaseActivity.ToolbarMode = BaseActivity.ToolbarMode.L2

  override fun getScreenName(): String = "MySavingsActivity"

  /**
   * Forwards the item id to the presenter and always returns true, even when the presenter is
   * null.
   */
  override fun onOptionsItemSelected(item: MenuItem) =
      presenter?.showTab(item.itemId).let { true }

  override fun onDismiss() {
    presenter?.attachActivity(this@MySavingsActivity)
  }

  override fun onBackPressed() {
    presenter?.attachActivity(this@MySavingsActivity)
  }

  /**
   * With nothing to show, the activity closes itself.
   */
  override fun showEmptyState() {
    finish()
  }

  /**
   * Recolors the subtitle for the current scheme as a side effect, then returns the current card's
   * header text.
   */
  override fun getSubtitle(): String {
     if (useLightTheme){
        (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black_23))
     } else {
         (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView?)?.setTextColor(ContextCompat.getColor(this, R.color.white))
     }
    return AppUtils.getCardHeaderText(CardUtils.getCurrentCard())
  }

  /**
   * Sets both level-2 titles, recolors the subtitle as getSubtitle does, and returns the same My
   * Savings string it set as the title.
   */
  override fun getToolbarTitle(): String {
      super.setLevel2Titles(getString(R.string.my_savings), AppUtils.getCardHeaderText(CardUtils.getCurrentCard()))
       if (useLightTheme) {
        (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView?)?.setTextColor(ContextCompat.getColor(this, R.color.black_23))
      } else {
        (findCachedView(R.id.tvAppbarSubtitle) as OpenSansTextView?)?.setTextColor(ContextCompat.getColor(this, R.color.white))
      }
    return getString(R.string.my_savings)
  }

  override fun setButtonEnabled(enabled: Boolean) {
    setAppBarVisible(enabled)
  }

  /**
   * Pushes a MySavingsFragment built from the restored bundle onto the back stack in the shared
   * container.
   */
  override fun restoreState(bundle: Bundle) {
    AccessibilityUtils.setupForAccessibility(supportFragmentManager)
    setInfoIconVisibility(View.INVISIBLE)
    FragmentHelper.addFragmentToBackStack(
        this, R.id.fl_transaction_history, MySavingsFragment.create(bundle)
    )
  }

  override fun hideContent() {
    setInfoIconVisibility(View.INVISIBLE)
  }

  /**
   * Hides the info icon, retitles through showError, then pushes RewardsPlaceholderFragment onto
   * the back stack.
   */
  fun showTransactionHistory() {
    setInfoIconVisibility(View.GONE)
    showError(getString(R.string.title_cash_back_rewards_transaction))
    FragmentHelper.addFragmentToBackStack(
        this, R.id.fl_transaction_history, RewardsPlaceholderFragment.newInstance()
    )
  }

  // Views looked up by id, cached after the first successful lookup
  private val viewCache = mutableMapOf<Int, View>()
  fun findCachedView(resId: Int): View? {
    // Only non-null lookups are stored, so a missing id is searched again on every call. A found
    // view such as tvAppbarSubtitle is read from the map on each later call. Entries are never
    // removed.
    return viewCache[resId] ?: findViewById<View>(resId)?.also { viewCache[resId] = it }
  }
}

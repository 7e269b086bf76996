/*
 * Turns a bundled OfferGroup of transaction history into list items and tells the SelectionView,
 * through onSelected(VISIBLE or GONE), whether to show its empty state. buildItems stores the
 * group in transactionHistory, and getTitle reads it from there to choose a pending or completed
 * title. When both the bundle and the group are present, buildItems also sends one analytics page
 * view, chosen from the group's title and the empty flag.
 */
package com.raldevan.mobile.phase2.augeo.rewardhistory.presenter

import android.app.Application
import android.os.Bundle
import android.view.View
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsTracker
import io.reactivex.Observable
import common.result.ListItem
import app.offers.model.OfferGroup
import app.cards.list.SelectionView
import app.cards.list.TitledListView

class RewardHistoryPresenter(application: Application, private val view: SelectionView) :
    ParentPresenter(application), TitledListView {

  private var transactionHistory: OfferGroup? = null
  /**
   * equals on a nullable String returns false for null, so a missing group or title gives the
   * completed title.
   */
  override fun getTitle(): String =
      if (transactionHistory?.title.equals(getString(R.string.title_pending_transactions))) {
        getString(R.string.title_pending_transactions)
      } else {
        getString(R.string.completed_transactions)
      }

  override fun onRefresh2() = dispose()

  override fun buildItems(data: Bundle?): List<ListItem> {
    val itemList = mutableListOf<ListItem>()
    // Replaced on every call; it becomes null when data is null or the key is absent.
    transactionHistory = data?.get("my_savings_transaction_history") as OfferGroup?
    data?.let {
      // The flag defaults to false, and each branch tracks only when the group is present.
      if (it.getBoolean("show_no_transactions", false)) {
        view.onSelected(View.VISIBLE)
        transactionHistory?.let { d -> trackEmptyHistoryPage(d) }
      } else {
        view.onSelected(View.GONE)
        transactionHistory?.let { d -> trackHistoryPage(d) }
      }
    }
    // Null or empty offers force onSelected(VISIBLE) even after the GONE branch: with the flag
    // false and no offers, the view gets GONE then VISIBLE and the list comes back empty.
    // fromIterable with no scheduler emits synchronously, so itemList is full before the return.
    // Every offer must be an AugeoOfferModel, or the cast throws.
    if (!transactionHistory?.offers.isNullOrEmpty()) {
      Observable.fromIterable(transactionHistory?.offers!!)
          .doOnNext { itemList.add( it as AugeoOfferModel) }
          .subscribe()
    } else
        view.onSelected(View.VISIBLE)
    return itemList
  }

  private fun trackHistoryPage(completedModel: OfferGroup) {
    val pageName: String = if (completedModel.title == getString(R.string.title_pending_transactions)) {
      getString(R.string.page_name_more_rewards_my_savings_pending)
    } else {
      getString(R.string.page_name_more_rewards_my_savings_completed)
    }
    trackPage(pageName)
  }

  private fun trackEmptyHistoryPage(completedModel: OfferGroup) {
    val pageName: String =
        if (completedModel.title == getString(R.string.title_pending_transactions)) {
      getString(R.string.page_name_more_rewards_my_savings_empty_pending_transactions)
    } else {
      getString(R.string.page_name_more_rewards_my_savings_empty_completed_transactions)
    }
    trackPage(pageName)
  }

  /**
   * The page name fills both the second and the last argument, with the empty sub-category strings
   * between them.
   */
  private fun trackPage(pageName: String) {
    AnalyticsTracker.trackStateWithSubCategories(
        application,
        getString(R.string.category),
        pageName,
        getString(R.string.sub_subcategory_empty),
        getString(R.string.sub_sub_subcategory_empty),
        pageName
    )
  }
}

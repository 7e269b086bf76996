/*
 * Tracks the selected sort option as 1, 2 or 3 and mirrors each change onto the sort view, then
 * writes the choice into a SortByFilterModel when the user is done. restoreState replaces that
 * model from the bundle and replays its value through setSelectedIndex, so the view goes through
 * the same leave-then-enter steps as a user selection.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter

import android.os.Bundle
import app.cache.ObjectCache
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import offer.views.contracts.SelectionView
import offer.views.contracts.SortByView

class SortByPresenter(private val view: SortByView) : SelectionView {

    /**
     * Starts at 1, so selecting 1 before any other change returns early without touching the view.
     */
    private var sortBy = 1
    private var sortByFilter = AugeoFilterModel.SortByFilterModel()

    private fun checkMoreRewardsBoost() {
        // The cast throws if the cached value is missing or is not a Boolean.
        val isMoreRewardsBoostEnabled = ObjectCache.getInstance().get("MORE_REWARDS_BOOST_FEATURE_FLAG") as Boolean
        if (isMoreRewardsBoostEnabled) {
            view.showNoResults()
        }
    }

    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val sortByFilterModel = savedInstanceState.getParcelable<AugeoFilterModel.SortByFilterModel>("SORT_BY_FILTER")
            if (sortByFilterModel != null) {
                this.sortByFilter = sortByFilterModel
                // setSelectedIndex(1) returns early while sortBy is still 1, so the unapplied
                // state is set here directly.
                if (sortByFilter.sortBy == 1) {
                    view.setSortApplied(false)
                }
                setSelectedIndex(this.sortByFilter.sortBy)
                checkMoreRewardsBoost()
            }
        }
    }

    /**
     * A value other than 1, 2 or 3 is stored, but no view call is made when entering it or, later,
     * when leaving it.
     */
    override fun setSelectedIndex(selectedIndex: Int) {
        if (sortBy == selectedIndex) {
            return
        }
        // Leave the previously selected option before applying the new one
        when (sortBy) {
            2 -> {
                view.resetSortOrder()
            }
            1 -> {
                view.showLoadingIndicator()
            }
            3 -> {
                view.hideNoResults()
            }
        }

        sortBy = selectedIndex

        when (sortBy) {
            1 -> {
                view.setSortApplied(false)
                view.hideLoadingIndicator()
            }
            2 -> {
                view.setSortApplied(true)
                view.showSortOptions()
            }
            3 -> {
                view.setSortApplied(true)
                view.dismissSortOptions()
            }
        }
    }

    override fun onDoneClick() {
        sortByFilter.sortBy = sortBy
        view.showSortByFilter(sortByFilter)
    }
}

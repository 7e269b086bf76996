/*
 * Declares a sort-by screen that shows or dismisses sort options and a loading indicator, toggles
 * a no-results state, marks sorting as applied and resets the order.
 */
package offer.views.contracts

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel

interface SortByView {
    fun showLoadingIndicator()

    fun setSortApplied(sortApplied: Boolean)

    fun hideLoadingIndicator()

    fun showNoResults()

    fun showSortOptions()

    fun hideNoResults()

    fun resetSortOrder()

    fun showSortByFilter(sortByFilterModel: AugeoFilterModel.SortByFilterModel)

    fun dismissSortOptions()
}

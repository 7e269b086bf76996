package offer.views.contracts

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel

interface SortByView {
    fun showProgressBar()

    fun updateEmptyState(visible: Boolean)

    fun hideProgressBar()

    /**
     * Switches visibility, while showSortOptions and hideSortOptions set it explicitly.
     */
    fun toggleSortOptions()

    fun showSortOptions()

    fun hideSortOptions()

    fun clearSortOrder()

    fun showSortByFilter(sortByFilterModel: AugeoFilterModel.SortByFilterModel)

    fun hideSoftKeyboard()
}

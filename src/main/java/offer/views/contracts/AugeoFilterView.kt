/*
 * Declares a category filter screen that shows a category model, clears filters, sets a min to max
 * range, toggles Apply and reports pending changes.
 */
package offer.views.contracts

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel

interface AugeoFilterView {
    fun showCategoryFilter(categoryFilterModel: AugeoFilterModel.CategoryFilterModel)

    fun setApplyEnabled(enabled: Boolean)

    fun clearFilters()

    fun setSelectedRange(min: Int, max: Int)

    fun hasPendingChanges(): Boolean
}

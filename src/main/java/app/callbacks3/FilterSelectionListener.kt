package app.callbacks3

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel

/**
 * Every filter argument is nullable, so implementers must handle null.
 */
interface FilterSelectionListener {
    fun onLocationSelected(locationFilterModel: AugeoFilterModel.LocationFilterModel?)
    fun onSortBySelected(sortByFilterModel: AugeoFilterModel.SortByFilterModel?)
    fun onCategorySelected(categoryFilterModel: AugeoFilterModel.CategoryFilterModel?)
}

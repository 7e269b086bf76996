package app.callbacks3

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel

/**
 * Told which location, sort or category filter the user chose in a filter sheet.
 */
interface FilterSelectionListener {
    fun onLocationSelected(locationFilterModel: AugeoFilterModel.LocationFilterModel)
    fun onSortBySelected(sortByFilterModel: AugeoFilterModel.SortByFilterModel)
    fun onCategorySelected(categoryFilterModel: AugeoFilterModel.CategoryFilterModel)
}

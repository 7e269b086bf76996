/*
 * Drives a category filter screen for offers. It keeps a working copy of a filter model (all
 * category names plus the selected ones), builds a sorted list of category items for the view, and
 * updates both the selection and the view's checkbox and apply state as items are tapped.
 * restoreState must run first: it reads the incoming model and optional merchant text from the
 * bundle, seeds the working copy and loads the items asynchronously. onDoneClick writes the
 * working selection back into the incoming model and hands it to the view.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter

import android.app.Application
import android.os.Bundle
import common.result.ListItem
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AugeoOfferUtils
import offer.views.contracts.AugeoFilterView
import offer.views.contracts.OfferListView
import io.reactivex.Observable
import io.reactivex.SingleObserver
import io.reactivex.observers.DisposableSingleObserver
import model.CategoryModel
import app.logging.DebugLogger
import app.logging.SchedulerTransformers
import java.util.Locale
import java.util.TreeMap

class AugeoCategoryFilterPresenter(private val view: AugeoFilterView, private val application: Application) :
    OfferListView {
    // Model handed in through the bundle; edits are made on categoryFilterModel and copied back on done
    private var originalFilterModel: AugeoFilterModel.CategoryFilterModel? = null
    /**
     * Working copy that every tap edits, so the incoming model changes only when onDoneClick
     * copies this back.
     */
    private var categoryFilterModel = AugeoFilterModel.CategoryFilterModel()

    /**
     * Backing list returned by getViewItems; replaceItems refills it in place, so the list object
     * itself never changes.
     */
    private var items = ArrayList<ListItem>()
    /**
     * Free text from the bundle's "selectedCategory" entry, matched against category names in
     * markMatchingCategories; empty means no matching is done.
     */
    private var selectedMerchant = ""

    fun getView() = view

    /**
     * Compares sizes only, so the "all" state means the selected list holds as many entries as the
     * category list, e.g. 5 of 5; in that state items are drawn unchecked and the "all" box
     * checked.
     */
    private fun isAllCategoriesSelected() = (categoryFilterModel.categoryList.size ==
        categoryFilterModel.selectedCategoryList.size)

    private fun isCategorySelected(category: String): Boolean = categoryFilterModel.selectedCategoryList.contains(category)

    /**
     * Shows nothing itself; it records an analytics action with the sub-category label and an
     * empty extra value.
     */
    private fun showCategoryDialog(category: String) {
        AnalyticsHelper.trackAction(
            application,
            application.getString(R.string.sub_category_more_rewards_category),
            category,
            application.getString(R.string.empty)
        )
    }

    /**
     * Maps the category's position in the values array (0 to 18) to a matching label and tracks
     * it; a name matching none of these entries records nothing.
     */
    private fun showSubCategoryMessage(categoryModel: CategoryModel) {
        val categoryId = categoryModel.messageName
        val categoryValue = application.resources.getStringArray(R.array.filter_categories_values)

        when (categoryId) {
            categoryValue[0] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_apparel))
            }
            categoryValue[1] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_arts))
            }
            categoryValue[2] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_automotive))
            }
            categoryValue[3] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_department))
            }
            categoryValue[4] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_electronics))
            }
            categoryValue[5] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_food))
            }
            categoryValue[6] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_fuel))
            }
            categoryValue[7] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_grocery))
            }
            categoryValue[8] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_health))
            }
            categoryValue[9] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_home))
            }
            categoryValue[10] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_office))
            }
            categoryValue[11] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_pet))
            }
            categoryValue[12] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_pharmacy))
            }
            categoryValue[13] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_restaurant))
            }
            categoryValue[14] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_sporting_goods))
            }
            categoryValue[15] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_telecommunications))
            }
            categoryValue[16] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_toys))
            }
            categoryValue[17] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_travel))
            }
            categoryValue[18] -> {
                showCategoryDialog(application.getString(R.string.sub_sub_category_select_other))
            }
        }
    }

    /**
     * Mutates the incoming model directly: an empty selection is read as "everything", so it is
     * filled with the full category list before being copied into the working model.
     */
    private fun addCategoriesToSelection() {
        if (originalFilterModel?.selectedCategoryList.isNullOrEmpty()) {
            originalFilterModel?.selectedCategoryList?.addAll(originalFilterModel?.categoryList ?: ArrayList())
        }
    }

    /**
     * Builds the list items on a Single and delivers them to categoriesObserver; the last entry of
     * the values array is held out of sorting so it always ends the list.
     */
    private fun loadCategories(
        checkCategories: List<String>,
        categoriesObserver: SingleObserver<List<ListItem>>
    ) {
        val categories = application.resources.getStringArray(R.array.filter_categories_values)
        val categoryImages = application.resources.obtainTypedArray(R.array.filter_categories_icons)
        val sortedList = TreeMap<String, Int>()

        // range(start, count) with count size - 1 emits 0 to size - 2, so every category except
        // the last is put in the sorted map; e.g. 4 names give indices 0, 1, 2.
        Observable.range(0, categories.size - 1)
            .doOnNext {
                // The icon array is read by the same index as the names array, so both resource
                // arrays must be in the same order; a missing icon gives 0.
                sortedList[categories[it]] = categoryImages
                    .getResourceId(it, 0)
            }
            .toList()
            .map {
                // The TreeMap already orders keys by natural String order; this hands a sorted
                // copy to the next steps.
                sortedList.toSortedMap()
            }
            .map {
                val exceptionCategory = it.keys

                // Adds categories known to AugeoOfferUtils but absent from the resource array,
                // with a placeholder icon; being a sorted map, they fall into alphabetical place,
                // e.g. A, C plus B gives A, B, C.
                Observable.fromIterable(
                    getFilteredCategories(exceptionCategory, categories[categories.size - 1])
                ).doOnNext { name ->
                    it[name] = R.drawable.category_place_holder
                }.subscribe()
                it
            }
            .map {
                val updateList = ArrayList<ListItem>()

                // An item is checked only when the selection is partial and contains its name, so
                // in the "all" state every item starts unchecked.
                it.entries.forEach { item ->
                    updateList.add(
                        createCategoryModel(
                            item.key,
                            item.value,
                            !isAllCategoriesSelected() && checkCategories.contains(item.key)
                        )
                    )
                }
                updateList
            }
            .map {
                // Appends the held-out last category after the sorted ones, with its own icon and
                // the same checked rule.
                val categoryName = categories[categories.size - 1]
                val categoryImage = categoryImages.getResourceId(categories.size - 1, 0)

                it.add(
                    createCategoryModel(
                        categoryName,
                        categoryImage,
                        !isAllCategoriesSelected() && isCategorySelected(categories[categories.size - 1])
                    )
                )
                it
            }
            .doFinally {
                // Recycles the TypedArray once the chain ends, on success or on error.
                categoryImages.recycle()
            }
            .compose(SchedulerTransformers.flowableSchedulers())
            .subscribe(categoriesObserver)
    }

    /**
     * true shows the "all" state: apply disabled, blue border and checkbox drawable; false enables
     * apply with grey border and circle drawable.
     */
    private fun updateCheckboxState(isAllCategoriesSelected: Boolean) {
        if (isAllCategoriesSelected) {
            view.setApplyEnabled(false)
            view.setSelectedRange(R.drawable.bg_white_border_blue, R.drawable.ic_checkbox)
        } else {
            view.setApplyEnabled(true)
            view.setSelectedRange(R.drawable.bg_white_border_grey, R.drawable.ic_grey_circle)
        }
    }

    private fun createCategoryModel(name: String?, image: Int, isSelected: Boolean): CategoryModel {
        val categoryModel = CategoryModel()

        categoryModel.messageName = name
        categoryModel.icon = image
        categoryModel.isSelected = isSelected

        return categoryModel
    }

    /**
     * Overwrites currentModel in place and returns it; the two must be different objects, because
     * clearing first would otherwise empty both lists.
     */
    private fun copyFilterModel(currentModel: AugeoFilterModel.CategoryFilterModel, newModel: AugeoFilterModel.CategoryFilterModel): AugeoFilterModel.CategoryFilterModel {
        currentModel.categoryList.clear()
        currentModel.selectedCategoryList.clear()
        currentModel.categoryList.addAll(newModel.categoryList)
        currentModel.selectedCategoryList.addAll(newModel.selectedCategoryList)

        return currentModel
    }

    override fun getViewItems(): ArrayList<ListItem> {
        return items
    }

    private fun replaceItems(updateItems: List<ListItem>) {
        items.clear()
        items.addAll(updateItems)
    }

    /**
     * Toggles the tapped category. Unchecking the last checked item falls back to "all"; checking
     * an item while "all" is active narrows the selection to just that item; checking the final
     * missing item switches back to "all".
     */
    override fun onItemSelected(position: Int) {
        val listItems = getViewItems()
        val item = listItems[position]
        val categoryModel = item as CategoryModel
        showSubCategoryMessage(categoryModel)

        if (categoryModel.isSelected) {
            getSelectedCategoryList().remove(categoryModel.messageName)

            // Check if none is selected then categories shall be updated to ALL
            if (getSelectedCategoryList().size == 0) {
                refreshItems()
            } else {
                categoryModel.isSelected = !categoryModel.isSelected
                view.clearFilters()
            }
        } else {
            // Sampled before adding, since the add below would change the size comparison.
            val isAllCategorySelected = isAllCategoriesSelected()

            // Check if ALL is selected, remove all and add the newly selected category
            if (isAllCategorySelected) {
                getSelectedCategoryList().clear()
                getSelectedCategoryList().add(categoryModel.messageName)

                categoryModel.isSelected = !categoryModel.isSelected
                updateCheckboxState(false)
                view.clearFilters()
            } else {
                getSelectedCategoryList().add(categoryModel.messageName)

                // E.g. 2 of 3 selected plus this tap makes 3 of 3, so items are unchecked and the
                // "all" box is shown checked.
                val nowAllSelected = isAllCategoriesSelected()

                if (nowAllSelected) {
                    clearAllSelections()
                    updateCheckboxState(true)
                } else {
                    categoryModel.isSelected = !categoryModel.isSelected
                    view.clearFilters()
                    updateCheckboxState(false)
                }
            }
        }
    }

    /**
     * Only clears the checked flags on the items; the selected list is left as it is.
     */
    private fun clearAllSelections() {
        getViewItems().forEach {
            val item = it as CategoryModel
            item.isSelected = false
        }

        view.clearFilters()
    }

    /**
     * Restores the "all" state: the selection becomes a full copy of the category list, every item
     * is unchecked and apply is disabled.
     */
    override fun refreshItems() {
        getSelectedCategoryList().clear()
        getSelectedCategoryList().addAll(getCategoryList())
        clearAllSelections()
        updateCheckboxState(true)
    }

    /**
     * Returns, in AugeoOfferUtils order, the category messages that are neither already in the
     * sorted map nor the held-out last category.
     */
    private fun getFilteredCategories(exceptionCategories: Set<String>, exceptionCategory: String): List<String> {
        val categories = AugeoOfferUtils.getAugeoCategories()
        val filteredCategories = ArrayList<String>()

        // forEach runs through the list synchronously here, so the Disposable it returns is
        // disposed only after the list is built.
        Observable.fromIterable(categories).forEach { category ->
            val message = category.message

            if (!exceptionCategories.contains(message) && exceptionCategory != message) {
                filteredCategories.add(message)
            }
        }.dispose()

        return filteredCategories
    }

    private fun getCategoryList(): List<String> {
        return categoryFilterModel.categoryList
    }

    private fun getSelectedCategoryList(): ArrayList<String> {
        return categoryFilterModel.selectedCategoryList
    }

    /**
     * An empty selection is saved as every category, matching how addCategoriesToSelection reads
     * an empty incoming selection.
     */
    override fun onDoneClick() {
        if (categoryFilterModel.selectedCategoryList.isEmpty()) {
            categoryFilterModel.selectedCategoryList.addAll(categoryFilterModel.categoryList)
        }

        // Writes into the bundle's model when there is one; otherwise the working model itself is
        // passed to the view.
        val newFilterModel = originalFilterModel?.let { copyFilterModel(it, categoryFilterModel) } ?: categoryFilterModel

        view.showCategoryFilter(newFilterModel)
    }

    /**
     * Nothing is loaded when the bundle or its "SORT_BY_CATEGORY" model is absent; the merchant
     * text is read first, so it is set before markMatchingCategories runs after loading.
     */
    override fun restoreState(bundle: Bundle?) {
        bundle?.let {
            if (it.containsKey("selectedCategory")) {
                selectedMerchant = bundle.getString("selectedCategory").orEmpty()
            }

            val parcelable =
                bundle.getParcelable<AugeoFilterModel.CategoryFilterModel>("SORT_BY_CATEGORY")

            parcelable?.let { newModel ->
                originalFilterModel = newModel

                // Must run before the copy, so the working model already gets the "all" selection
                // when the incoming selection is empty.
                addCategoriesToSelection()
                copyFilterModel(this.categoryFilterModel, newModel)
                initCategories()
            }
        }
    }

    /**
     * Loads items checked against the current selection; onError only logs, which leaves the item
     * list empty.
     */
    private fun initCategories() {
        loadCategories(
            getSelectedCategoryList(),
            object : DisposableSingleObserver<List<ListItem>>() {
                override fun onSuccess(categories: List<ListItem>) {
                    // Results are applied only while the view reports pending changes; otherwise
                    // the loaded list is dropped.
                    if (getView().hasPendingChanges()) {
                        replaceItems(categories)

                        markMatchingCategories()

                        val isAllCategoriesSelected = isAllCategoriesSelected()
                        updateCheckboxState(isAllCategoriesSelected)

                        getView().clearFilters()
                    }
                }

                override fun onError(e: Throwable) {
                    DebugLogger.logError("ParentPresenter", "Augeo Category Filter Initialization Error")
                }
            }
        )
    }

    /**
     * Checks any item whose name and the merchant text contain one another, ignoring case, e.g.
     * "pet" and "Pet Supplies"; these checks do not add names to the selected list.
     */
    private fun markMatchingCategories() {
        if (selectedMerchant.isNotEmpty()) {
            getViewItems().forEach {
                val categoryModel = it as CategoryModel

                if (categoryModel.messageName.lowercase(Locale.ROOT)
                    .contains(selectedMerchant.lowercase(Locale.ROOT)) ||
                    selectedMerchant.lowercase(Locale.ROOT)
                        .contains(categoryModel.messageName.lowercase(Locale.ROOT))
                ) {
                    categoryModel.isSelected = true
                }
            }

            view.clearFilters()
        }
    }
}

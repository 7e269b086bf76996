/*
 * Edits a filter model with three single-choice options (distance, award usage and sort) and a
 * list of categories. showOffer must come first, since it stores the model that every other step
 * reads. Option rows are built from a resource array with check icons. Spinner picks move the
 * check and track per-option positions, and the category list comes back from a picker started
 * with request code 222. showSuccess writes the differences into the model and returns it, and
 * showEmpty reloads everything from a fresh model.
 */
package app.sortfilter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.model.CategoryAndFilterModel;
import com.raldevan.mobile.phase2.augeo.sortandfilter.activity.FilterCategoryActivity;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.AugeoOfferUtils;
import com.raldevan.mobile.utils.UrbanAirshipTagUtils;

import app.logging.DebugLogger;
import app.offers.contract.SortAndFilterContract;
import app.offers.contract.SortAndFilterView;

import model.FilterSpinnerItemModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import io.reactivex.Observable;

/**
 * Handles presentation layer of Category and Filter Offers
 *
 */
public class SortAndFilterPresenter extends BasePresenter
    implements SortAndFilterContract {

  private static final String TAG = "SortAndFilterPresenter";

  /**
   * False while option rows load and set true only when loading completes. handleResultCodes
   * ignores spinner callbacks until then, so selections made while the spinners are filled are not
   * taken as user choices.
   */
  private boolean resetting;
  private SortAndFilterView view;
  private List<String> selectedCategories;
  private CategoryAndFilterModel filterModel;
  /**
   * Chosen position per option: 0 is distance, 1 is award usage and 2 is sort, added in load
   * order. Reads of positions 0 to 2 assume all three rows have loaded.
   */
  private List<Integer> selectedIndices;
  /**
   * One list of spinner models per option, in the same order; selectOption changes their check
   * icons in place.
   */
  private List<List<FilterSpinnerItemModel>> optionRows;

  public SortAndFilterPresenter(Application application, SortAndFilterView view) {
    super(application);
    this.view = view;
    optionRows = new ArrayList<>();
    selectedCategories = new ArrayList<>();
    selectedIndices = new ArrayList<>(3);
  }

  /**
   * Loads available options per offer filter
   *
   */
  private void loadFilterOptions() {
    final TypedArray options = AppUtils.getTypedArray(getApplication(), R.array.filter_array);
    // doOnSubscribe clears the state before any row loads, and each row is built as it is emitted.
    // delay sits after doOnNext, so only the completion is held back 500 ms. It then runs on
    // RxJava's computation scheduler, recycles the array and sets the flag.
    Observable.range(0, options.length())
        .doOnSubscribe(disposable -> resetSelections(disposable))
        .doOnNext(index -> loadFilterOption(options, index))
        .delay(500, TimeUnit.MILLISECONDS)
        .doOnComplete(() -> finishLoadingOptions(options)).subscribe();
  }

  /**
   * Resets default selections
   *
   * @param disposable disposable instance
   * @throws Exception exception
   */
  private void resetSelections(io.reactivex.disposables.Disposable disposable) throws Exception {
    selectedIndices.clear();
    optionRows.clear();
    setResetting(false);
  }

  /**
   * Loads filter option
   *
   * @param options filter options
   * @param index index of the option to be loaded.
   * @throws Exception exception
   */
  private void loadFilterOption(TypedArray options, Integer index) throws Exception {
    // Each entry of filter_array is itself a text array of that option's labels.
    CharSequence[] optionsArray = options.getTextArray(index);
    int selectedIndex = getSelectedIndex(index);
    List<FilterSpinnerItemModel> optionRow = buildOptionRow(optionsArray, selectedIndex,
        isOptionChanged(index));

    view.showList(index, optionRow, selectedIndex);
    optionRows.add(optionRow);
    selectedIndices.add(selectedIndex);
    DebugLogger.logDebug(TAG, "onNext " + optionRow.size());
  }

  @NonNull
  private List<FilterSpinnerItemModel> buildOptionRow(final CharSequence[] optionsArray,
      final int selectedIndex, final boolean optionChanged) {
    final int optionSize = optionsArray.length;
    final List<FilterSpinnerItemModel> optionRow = new ArrayList<>(optionSize);
    Observable.range(0, optionSize)
        .doOnNext(index -> {
          int iconResource = 0;
          // Only the stored selected position gets the check icon, and 0 means no drawable. A
          // stored index outside the row leaves every entry unchecked.
          if (index == selectedIndex) {
            iconResource = getCheckIcon();
          }
          FilterSpinnerItemModel model = new FilterSpinnerItemModel();
          model.setText(optionsArray[index].toString());
          model.setRightDrawable(iconResource);
          optionRow.add(model);
        }).subscribe();
    return optionRow;
  }


  private boolean isOptionChanged(int index) {
    switch (index) {
      case 0:
        return getFilterModel().isDistanceChange();
      case 1:
        return getFilterModel().isAwardUsageChange();
      default:
        return getFilterModel().isSortSelectionChange();
    }
  }

  /**
   * Gets selected index based on offer option type
   *
   * @param index option type
   * @return selected index of the option
   */
  private int getSelectedIndex(int index) {
    // Any index above 1 maps to the sort selection.
    switch (index) {
      case 0:
        return getFilterModel().getDistanceSelectedIndex();
      case 1:
        return getFilterModel().getAwardUsageSelectedIndex();
      default:
        return getFilterModel().getSortSelectedIndex();
    }
  }

  /**
   * Gets icon resource for selected item of the option
   *
   * @return icon resource used for showing the check mark
   */
  private int getCheckIcon() {
    return R.drawable.ic_check_green_wo_circle;
  }

  /**
   * Finishes options loading
   *
   * @param options list of options to be recycled
   * @throws Exception exception
   */
  private void finishLoadingOptions(TypedArray options) throws Exception {
    DebugLogger.logDebug(TAG, "onDispose ");
    // Recycled only after every row has been read from it.
    options.recycle();
    setResetting(true);
  }

  @Override
  public void showOffer(@NonNull Bundle args) {
    // With no model in the bundle, the method returns before anything is shown or loaded, and
    // filterModel stays unset.
    final CategoryAndFilterModel filterModel = args.getParcelable("filterModel");
    if (filterModel == null) {
      DebugLogger.logDebug(TAG, "This should not be the case ");
      return;
    } else {
      DebugLogger.logDebug(TAG, "This should not be the case " + filterModel);
    }
    setFilterModel(filterModel);
    showCategorySummary(filterModel.getSelectedCategoryList());
    // showCategorySummary has already sorted the model's list in place, so this copy starts out
    // sorted and separate from the model's.
    selectedCategories.addAll(filterModel.getSelectedCategoryList());
    loadFilterOptions();

    // The initial state is on when any option was already changed or any category is already
    // selected.
    boolean enabled = filterModel.isAwardUsageChange() || filterModel.isSortSelectionChange()
        || filterModel.isDistanceChange() || !filterModel.getSelectedCategoryList().isEmpty();
    view.setLoading(enabled);

    // A deep-link launch with more_rewards equal to 2 goes straight on to the category picker.
    if (args.getBoolean("is_from_ua_deeplink", false) &&
        args.getInt("more_rewards") == 2) {
      finishView();
    }
  }

  @Override
  public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
    // 222 matches the request code finishView uses; other codes, non-OK results and intents
    // without extras are ignored.
    if (resultCode == Activity.RESULT_OK && requestCode == 222 && intent != null
        && intent.getExtras() != null) {
      // The picker's list replaces the working selection, and a missing list becomes empty.
      selectedCategories = intent.getExtras().getStringArrayList("filterCategoryList");
      DebugLogger.logDebug(TAG, "Updated list " + selectedCategories);
      if (selectedCategories == null) {
        selectedCategories = new ArrayList<>();
      }
      onCategoriesSelected(selectedCategories);
    }
  }

  @Override
  public void showSuccess() {
    final CategoryAndFilterModel filterModel = getFilterModel();
    // Options are written only where the working position differs from the stored one, and their
    // change flags are only ever set true here. For example, stored distance 0 with chosen 2 sets
    // the distance change and index 2.
    filterModel.setSelectedCategoryList(selectedCategories);

    if (isDistanceChanged()) {
      filterModel.setDistanceChange(true);
      filterModel.setDistanceSelectedIndex(selectedIndices.get(0));
    }

    if (isAwardUsageChanged()) {
      filterModel.setAwardUsageChange(true);
      filterModel.setAwardUsageSelectedIndex(selectedIndices.get(1));
    }

    if (isSortChanged()) {
      filterModel.setSortSelectionChange(true);
      filterModel.setSortSelectedIndex(selectedIndices.get(2));
    }

    view.handleResult(Activity.RESULT_OK, buildResultIntent());
  }

  @Override
  public void showEmpty() {
    // The fresh model carries the reset flag, so the next spinner callback only clears that flag
    // and is otherwise ignored.
    CategoryAndFilterModel filterModel = CategoryAndFilterModel.newInstance();
    filterModel.setReset(true);
    selectedCategories.clear();
    setFilterModel(filterModel);
    showCategorySummary(filterModel.getSelectedCategoryList());
    loadFilterOptions();

    view.setEnabled(true);
    view.setLoading(false);
  }

  @Override
  public void finishView() {
    UrbanAirshipTagUtils.trackEvent(getString(R.string.ua_filter_sort_offer_category));
    AnalyticsHelper.trackState(getApplication(), getString(R.string.sub_category_more_rewards)
        , getString(R.string.sub_sub_category_filter_sort), getString(R.string.sub_sub_sub_category_offers_filter_category)
        , getString(R.string.page_name_more_rewards_filter_category));
    // The picker gets the current working selection under the key it reads, and its answer comes
    // back through handleActivityResult.
    Intent intent = FilterCategoryActivity.createIntent(getApplication());
    intent.putExtras(createCategoryBundle());
    view.startForResult(intent, 222);
  }

  @Override
  public void onRefresh2() {

  }

  /**
   * Shows the selected categories and updates the buttons
   *
   * @param accounts list of categories selected by customer
   */
  private void onCategoriesSelected(@NonNull List<String> accounts) {
    DebugLogger.logDebug(TAG, "Tag " + accounts);
    showCategorySummary(accounts);
    updateButtons();
  }

  /**
   * Updates select summary for category field
   *
   * @param accounts list of categories selected by customer
   */
  private void showCategorySummary(@NonNull List<String> accounts) {
    // Sorts the list passed in, in place, so the caller's list changes order too: ["Travel",
    // "Dining"] becomes ["Dining", "Travel"].
    Collections.sort(accounts);
    final String summary = AppUtils.getAccountsSummary(getApplication(), accounts);
    view.showMessage(summary);
  }

  @Override
  public void handleResultCodes(int viewId, final int position) {
    DebugLogger.logDebug(TAG, "on Selected " + viewId + " " + position);
    final CategoryAndFilterModel filterModel = getFilterModel();
    // The reset flag is checked before the loading flag, so one callback after showEmpty is used
    // up even while rows are still loading.
    if (filterModel.isReset()) {
      filterModel.setReset(false);
      return;
    }

    if (!isResetting()) {
      return;
    }
    switch (viewId) {
      case R.id.sp_distance:
        // Picking the position that is already chosen changes nothing and skips the button update.
        if (selectedIndices.get(0) == position) {
          return;
        }
        selectOption(0, position);
        view.showCount(0);
        break;
      case R.id.sp_offer_type:
        if (selectedIndices.get(1) == position) {
          return;
        }
        selectOption(1, position);
        view.showCount(1);
        break;
      default:
        if (selectedIndices.get(2) == position) {
          return;
        }
        selectOption(2, position);
        view.showCount(2);
        break;
    }
    updateButtons();
  }

  private CategoryAndFilterModel getFilterModel() {
    return filterModel;
  }

  private void setFilterModel(CategoryAndFilterModel filterModel) {
    this.filterModel = filterModel;
  }

  /**
   * Updates select data options in UI
   *
   * @param index index of filter option
   * @param position index of the new selection
   */
  private void selectOption(int index, int position) {
    // The check moves from the last recorded position to the new one before the new position is
    // stored; both must lie within the row.
    int lastIndex = selectedIndices.get(index);
    List<FilterSpinnerItemModel> row = optionRows.get(index);
    row.get(lastIndex).setRightDrawable(0);
    row.get(position).setRightDrawable(getCheckIcon());
    selectedIndices.set(index, position);
  }

  private boolean isResetting() {
    return resetting;
  }

  /**
   * Sets resetting flag of the UI process
   *
   * @param enabled flag of selection
   */
  private void setResetting(boolean enabled) {
    resetting = enabled;
  }

  /**
   * Updates UI state for different fields selected
   */
  private void updateButtons() {
    // Both the button states follow whether anything differs from the stored model.
    boolean enabled = isDistanceChanged() || isAwardUsageChanged() || isSortChanged() || isCategoryChanged();
    view.setEnabled(enabled);
    view.setLoading(enabled);
  }


  private boolean isCategoryChanged() {
    // List equality depends on order. Both lists have been sorted by showCategorySummary, so the
    // same names in a different order do not count as a change.
    return !getFilterModel().getSelectedCategoryList().equals(selectedCategories);
  }

  private boolean isDistanceChanged() {
    // The Integer from the list is unboxed before it is compared with the stored int index.
    return selectedIndices.get(0) != filterModel.getDistanceSelectedIndex();
  }

  private boolean isAwardUsageChanged() {
    return selectedIndices.get(1) != filterModel.getAwardUsageSelectedIndex();
  }

  private boolean isSortChanged() {
    return selectedIndices.get(2) != filterModel.getSortSelectedIndex();
  }

  private Bundle createCategoryBundle()  {
    Bundle args = new Bundle();
    // The cast needs an ArrayList. The working list is only ever replaced by a new ArrayList or by
    // a list read back from an intent.
    args.putStringArrayList("filterCategoryList", (ArrayList<String>) selectedCategories);
    return args;
  }

  private Intent buildResultIntent() {
    Intent result = new Intent();
    result.putExtras(AugeoOfferUtils.createFilterArguments(getFilterModel()));
    return result;
  }
}

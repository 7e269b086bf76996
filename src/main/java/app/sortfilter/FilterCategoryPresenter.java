/*
 * Runs a multi-select category screen. showOffer takes the incoming selection as a baseline and
 * loads the category list. That list comes from paired resource arrays and is widened with remote
 * category names, then turned into selectable models. Clicks toggle models and keep the selection
 * list, the apply button and the applied flag in step, and clearing deselects everything.
 * hideLoader returns the selection with OK or CANCELED. Loads are tracked in one
 * CompositeDisposable that onRefresh2 disposes.
 */
package app.sortfilter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.augeo.models.AugeoCategory;
import com.raldevan.mobile.phase2.base.BasePresenter;
import com.raldevan.mobile.utils.AugeoOfferUtils;

import app.logging.DebugLogger;
import app.logging.SchedulerTransformers;
import app.offers.contract.ConsentView;
import app.offers.contract.FilterCategoryContract;

import common.result.ListItem;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import model.CategoryModel;

/**
 * Presentation layer of Category screen
 *
 */
public class FilterCategoryPresenter extends BasePresenter
    implements FilterCategoryContract {

  private static final String TAG = "FilterCategoryPresenter";

  private ConsentView view;
  /**
   * Decides whether hideLoader reports RESULT_OK or RESULT_CANCELED. Clicks set it to whether the
   * selection differs from the baseline; clearing forces it true.
   */
  private boolean filterApplied;
  private List<ListItem> categoryItems;
  /**
   * Live selection of category names. hideLoader and the bundle cast it to ArrayList, so it must
   * stay one.
   */
  private List<String> selectedCategories;
  /**
   * Snapshot taken at showOffer that hasChanges compares against; it stays empty when no list
   * arrived.
   */
  private List<String> initialCategories;
  private CompositeDisposable subscriptions;

  public FilterCategoryPresenter(Application application, ConsentView view) {
    super(application);

    this.view = view;
    subscriptions = new CompositeDisposable();
    categoryItems = new ArrayList<>();
    selectedCategories = new ArrayList<>();
    initialCategories = new ArrayList<>();
  }

  @Override
  public void showOffer(Bundle bundle) {
    // The list from the bundle is used directly as the working selection, and a missing key starts
    // with an empty one.
    selectedCategories = bundle.getStringArrayList("filterCategoryList");
    if (selectedCategories != null) {
      initialCategories.addAll(selectedCategories);
    } else {
      selectedCategories = new ArrayList<>();
    }

    loadCategories();

    // On entry, the button is enabled only if something was already selected.
    view.setButtonEnabled(!getSelectedCategories().isEmpty());
  }

  /**
   * Gets selected categories
   *
   * @return selected categories
   */
  private List<String> getSelectedCategories() {
    return selectedCategories;
  }

  /**
   * Fetches category list to display
   */
  private void loadCategories() {
    // A successful load replaces the items before the view is told to finish. An error is only
    // logged and leaves the old items in place.
    fetchCategories(getSelectedCategories(), new DisposableSingleObserver<List<ListItem>>() {
      @Override
      public void onSuccess(List<ListItem> listItems) {
        replaceCategoryItems(listItems);
        view.finishView();
      }

      @Override
      public void onError(Throwable e) {
        DebugLogger.logInfo(TAG, "Something happened " + e);
      }
    });
  }

  /**
   * Gets list of items
   *
   * @return list of items
   */
  @Override
  public void onRefresh2() {
    // After dispose, the CompositeDisposable disposes at once anything added later, so a later
    // load cannot keep its subscription.
    subscriptions.dispose();
  }

  @Override
  public List<ListItem> getItems() {
    // Returns the live list; replaceCategoryItems refills this same instance rather than swapping
    // it.
    return categoryItems;
  }

  /**
   * Executes when categories are cleared from UI
   */
  @Override
  public void showEmpty() {
    // Every item is cast to CategoryModel, so the list may hold only those. The completion step
    // clears the selection and marks the filter applied, so hideLoader then returns RESULT_OK with
    // an empty list.
    Observable.fromIterable(categoryItems).doOnNext(item -> {
      CategoryModel model = ((CategoryModel) item);
      model.setSelected(false);
    }).compose(SchedulerTransformers.<ListItem>observableSchedulers())
        .doOnSubscribe(disposable -> subscriptions.add(disposable))
        .doOnComplete(() -> {
          view.finishView();
          getSelectedCategories().clear();
          setFilterApplied(true);
          view.setButtonEnabled(false);
        }).subscribe();
  }

  /**
   * Checking for changes of the selection
   *
   */
  private boolean hasChanges() {
    DebugLogger.logDebug(TAG, "list " + initialCategories + "" + " " + selectedCategories
        + " " + !selectedCategories.equals(initialCategories));
    // Equality depends on order: a baseline of [B, A] against a selection of [A, B] counts as a
    // change.
    return !selectedCategories.equals(initialCategories);
  }

  private boolean isFilterApplied() {
    return filterApplied;
  }

  @Override
  public void hideLoader() {
    Intent intent = new Intent();
    intent.putStringArrayListExtra("filterCategoryList",
        (ArrayList<String>) getSelectedCategories());

    // The result intent carries the selection list itself; the view gets the code chosen from
    // filterApplied.
    view.startForResult(intent, isFilterApplied() ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
  }

  /**
   * Once category has been clicked on the screen
   *
   * @param position position of item on the list
   */
  @Override
  public void showCount(int position) {
    DebugLogger.logDebug(TAG, "Item Click " + position);

    // The position must index getItems(). The model's flag is flipped first, and then the name is
    // added or removed to match the old state. For example, clicking an unselected "Dining" marks
    // it selected and appends "Dining".
    CategoryModel model = ((CategoryModel) getItems().get(position));
    boolean isSelected = model.isSelected();
    model.setSelected(!isSelected);

    view.showError(position);
    if (isSelected) {
      // Removing by value drops only the first matching name.
      getSelectedCategories().remove(model.getMessageName());
    } else {
      getSelectedCategories().add(model.getMessageName());
    }

    updateApplyState();
  }

  private void updateApplyState() {
    boolean hasChanges = hasChanges();
    // Enabled only when the selection differs and is not empty. Deselecting the only baseline
    // entry [A] disables the button but still sets filterApplied to true.
    view.setButtonEnabled(hasChanges && !getSelectedCategories().isEmpty());
    setFilterApplied(hasChanges);
  }

  /**
   * Fetches category information from resources and stores in memory
   *
   * @param selectedCategories list of selected categories to show
   * @param callback observer which gets triggered once call is completed
   */
  private void fetchCategories(final List<String> selectedCategories,
      DisposableSingleObserver<List<ListItem>> callback) {

    // The values and icons arrays are paired by index; an icon slot with no resource falls back to
    // the placeholder drawable.
    final String[] values = getApplication().getResources()
        .getStringArray(R.array.filter_categories_values);
    final TypedArray icons = getApplication().getResources()
        .obtainTypedArray(R.array.filter_categories_icons);
    final int[] iconIds = new int[values.length];
    for (int i = 0; i < values.length; i++) {
      iconIds[i] = icons.getResourceId(i, R.drawable.category_place_holder);
    }
    // The TypedArray is recycled as soon as the ids are copied out, so nothing later reads it.
    icons.recycle();
    final SortedMap<String, Integer> categories = new TreeMap<>();

    // The last resource value is kept apart. The range covers indices 0 to length-2, and the last
    // entry is appended after the sorted ones. For values [A, C, B, Other], the map holds A, B, C
    // in sorted order and Other comes last. At least one value is needed, or size becomes
    // negative.
    final int size = values.length - 1;
    Observable.range(0, size).doOnNext(index ->
        categories.put(values[index], iconIds[index]))
        .toList().map(createIconMapper(categories, values[size]))
        .map(mapCategoryItems(selectedCategories))
        .map(createItemMapper(values[size], iconIds[size],
            selectedCategories))
        .doOnSubscribe(disposable -> subscriptions.add(disposable))
        .compose(SchedulerTransformers.<List<ListItem>>flowableSchedulers())
        .subscribe(callback);
  }

  private io.reactivex.functions.Function<SortedMap<String, Integer>, List<ListItem>> mapCategoryItems(
      final List<String> selectedCategories) {
    return result -> {
      // Works on a copy, so removing matched names never changes the presenter's selection list.
      List<String> selected = new ArrayList<>(selectedCategories);
      List<ListItem> items = new ArrayList<>();
      for (Map.Entry<String, Integer> entity : result.entrySet()) {
        String category = entity.getKey();
        boolean isSelected = selected.contains(category);
        CategoryModel model = createCategoryItem(category, entity.getValue(), isSelected);
        if (isSelected) {
          selected.remove(category);
        }
        items.add(model);
      }
      return items;
    };
  }

  /**
   * Replaces category items
   *
   * @param categoryItems new category items
   */
  private void replaceCategoryItems(List<ListItem> categoryItems) {
    // Clearing and refilling keeps the same list instance that getItems hands out.
    this.categoryItems.clear();
    this.categoryItems.addAll(categoryItems);
  }

  private void setFilterApplied(boolean enabled) {
    filterApplied = enabled;
  }

  private io.reactivex.functions.Function<List<Integer>, SortedMap<String, Integer>> createIconMapper(
      final SortedMap<String, Integer> categories, final String defaultCategory) {
    return result -> {
      // Ignores its list input and adds to the shared map. Remote names that are not yet keys and
      // differ from the kept-apart value get the placeholder icon, and the TreeMap sorts them in
      // among the resource entries.
      List<String> values = loadCategoryNames(categories.keySet(), defaultCategory);
      Observable.fromIterable(values)
          .doOnNext(value -> categories.put(value, R.drawable.category_place_holder)).subscribe();
      return categories;
    };
  }

  private List<String> loadCategoryNames(final Set<String> keySets, final String defaultValue) {
    List<AugeoCategory> categories = AugeoOfferUtils.getAugeoCategories();
    final List categoryNames = new ArrayList<>();

    // fromIterable with no scheduler runs forEach at once on this thread, so the names are filled
    // in before the return.
    Observable.fromIterable(categories)
        .forEach(category -> {
          String categoryName = category.getMessage();
          if (!keySets.contains(categoryName)
              && !defaultValue.equals(categoryName)) {
            categoryNames.add(categoryName);
          }
        }).dispose();
    return categoryNames;
  }

  private io.reactivex.functions.Function<List<ListItem>, List<ListItem>> createItemMapper(final String value,
      final int resourceId, final List<String> selectedCategories) {
    return items -> {
      // The kept-apart last value always goes at the end, outside the sorted order, with its own
      // icon and selection state.
      items.add(createCategoryItem(value, resourceId, selectedCategories.contains(value)));
      return items;
    };
  }

  /**
   * Creates categories item
   *
   * @param value message of the category
   * @param resourceId resource id of the category icon
   * @param isSelected indicates whether the category is selected
   * @return category item
   */
  private CategoryModel createCategoryItem(String value, int resourceId, boolean isSelected) {
    CategoryModel categoryModel = new CategoryModel();
    categoryModel.setMessageName(value);
    categoryModel.setIcon(resourceId);
    categoryModel.setSelected(isSelected);
    return categoryModel;
  }
}

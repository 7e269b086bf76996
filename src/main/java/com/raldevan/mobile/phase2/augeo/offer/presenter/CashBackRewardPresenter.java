/*
 * Presents cash-back offers for the selected card's cardholder as a paged list, loaded either near
 * the device's location or by zip code, with sort, category and distance filters chosen on
 * separate filter screens. Every load runs through fetchCardHolder, which caches the cardholder
 * response after the first fetch, then an offer request mapped into AugeoOfferModel items, then
 * onOffersLoaded, which appends to the shared items list and refreshes the view. Permission
 * results, location provider callbacks and the billing address fetched in onViewReady decide
 * whether filterModel is in current-location mode or zip mode, and every request reads
 * filterModel. Boost activations change an item's boostable status in place, and event bus
 * subscriptions bring in activations made on other screens and filter results computed elsewhere.
 * onViewCreated must run before any load, because it stores the boost flag that item mapping reads
 * from ObjectCache.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.augeo.models.AugeoCardHolderResponse;
import com.raldevan.mobile.api.augeo.models.AugeoCategory;
import com.raldevan.mobile.api.augeo.models.AugeoNetworkDeal;
import com.raldevan.mobile.api.augeo.models.AugeoOffer;
import com.raldevan.mobile.api.augeo.models.AugeoOfferResponse;
import com.raldevan.mobile.api.augeo.models.AugeoStoreLocation;
import com.raldevan.mobile.api.models.cards.Card;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.MailingAddressResponse;
import com.raldevan.mobile.api.models.phase2.mailingaddress.response.StatesItem;
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel;
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoActivationResponse;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel;
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoStoreAddress;
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel;
import com.raldevan.mobile.phase2.augeo.offerdetail.activity.OfferDetailActivityNew;
import com.raldevan.mobile.phase2.augeo.rewardhistory.activity.MySavingsActivity;
import com.raldevan.mobile.phase2.base.ParentPresenter;
import com.raldevan.mobile.utils.AppStateFlags;
import com.raldevan.mobile.utils.AppUtils;
import com.raldevan.mobile.utils.AnalyticsHelper;
import com.raldevan.mobile.utils.AugeoOfferUtils;
import com.raldevan.mobile.utils.CardUtils;
import com.raldevan.mobile.utils.CommonUtils;
import com.raldevan.mobile.utils.DateUtil;
import com.raldevan.mobile.utils.FilterResult;
import com.raldevan.mobile.utils.GpsLocationManager;
import com.raldevan.mobile.utils.PermissionUtils;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.gson.Gson;

import common.result.ListItem;
import app.cache.ObjectCache;
import app.logging.DebugLogger;
import app.logging.EventBus;
import app.logging.SchedulerTransformers;
import account.dashboard.AccountsDashboardTiles;
import holder.ResultHolder;
import rewards.CashBackRewardContract;
import offer.views.contracts.CashBackRewardPresenterView;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CashBackRewardPresenter
  extends ParentPresenter
  implements CashBackRewardContract, LocationListener {

  private static final String TAG = "CashBackRewardPresenter";

  /**
   * Cardholder id passed to My Savings; it stays 0 until fetchOffersForCardHolder finds a
   * cardholder.
   */
  private long cardHolderId;
  private final CompositeDisposable disposables;
  /**
   * The adapter's backing list, returned by getItems. Loads append to it, resets clear it, and
   * empty results swap it for one placeholder of item type 2.
   */
  private final List<ListItem> items;
  private final CashBackRewardPresenterView view;
  private final CashBackRewardHistorySharedModel sharedModel;
  /**
   * Single source of truth for paging, sort, location and category state; each request reads it
   * and each filter callback replaces parts of it.
   */
  private AugeoFilterModel.FilterModel filterModel;
  private final Context context;
  /**
   * Last known device location; null means none yet or the provider was disabled. A null value
   * lets requestLocationIfNeeded register for updates again.
   */
  private Location location;
  private LocationManager locationManager;
  /**
   * Categories from the latest offer response. Their messages are shown in the filter, and their
   * names are what the API receives.
   */
  private final List<AugeoCategory> categories = new ArrayList<>();
  /**
   * Set when the launch bundle names a category; cleared as soon as the user picks categories in
   * the filter screen.
   */
  private boolean hasSelectedCategory = false;
  /**
   * Limits the precise-location retry in onRequestPermissionsResult to one attempt.
   */
  private boolean canRetryLocationPermission = true;
  private String selectedCategoryName = "";
  private String selectedCategoryApiName = "";
  /**
   * Staging model for a category passed in the launch bundle; applyPendingCategories fills it and
   * copies it into filterModel only if it differs.
   */
  private AugeoFilterModel.CategoryFilterModel categoryFilterModel =
    new AugeoFilterModel.CategoryFilterModel();

  private long cardholderId;

  /**
   * Categories from the most recent offer response. handleOfferResponse writes them while the
   * request runs, and onOffersLoaded applies them once and then clears them.
   */
  private volatile List<AugeoCategory> pendingCategories;

  /**
   * Cached cardholder response; once set, later loads skip the cardholder request.
   */
  private AugeoCardHolderResponse cardHolderResponse;

  /**
   * Handle activate offer.
   */
  private final Disposable offerSubscription = EventBus.INSTANCE
    .observe(AugeoOfferModel.class)
    .subscribe(new Consumer<AugeoOfferModel>() {
      @Override
      public void accept(AugeoOfferModel offerModel) throws Exception {
        // Events can arrive after the view has gone, so they are ignored unless the view is alive.
        if (!isAlive(view)) return;
        // Finds the list entry equal to the event's offer; items never loaded on this screen give
        // -1 and are skipped.
        int offerIndex = items.indexOf(offerModel);
        // Only an activated status (0) from the event is copied into the list entry. The boost
        // title is rebuilt and animation is turned off so the row just shows the boosted state.
        if (offerModel.getBoostableStatus() == 0 && offerIndex != -1)
        {
          AugeoOfferModel augeoOfferModel = (AugeoOfferModel) items.get(offerIndex);
          augeoOfferModel.setBoostableStatus(0);
          augeoOfferModel.setAnimateBoostedItem(false);
          augeoOfferModel.setBoostItemTitle(buildBoostItemTitle(offerModel));
          view.notifyItemChanged(offerIndex);
        }
      }
    });

  /**
   * Filter screen to open after the first successful load: 3 opens sort, 2 opens category, 0 means
   * none. It comes from the launch bundle.
   */
  private int pendingMoreRewardsAction = 0;

  /**
   * Zip code used for zip-mode loads; an empty string means no zip is known, which refreshOffers
   * treats as nothing to reload.
   */
  private String zipCode = "";

  public CashBackRewardPresenter(Application application,
                                 CashBackRewardPresenterView view,
                                 Context applicationContext) {
    super(application);
    this.view = view;
    this.context = applicationContext;
    // Records the screen view before anything else so it is counted even if no load follows.
    trackPageView(getString(R.string.sub_sub_subcategory_empty), getString(R.string.page_name_more_rewards));
    disposables = new CompositeDisposable();
    items = new ArrayList<>();
    sharedModel = new CashBackRewardHistorySharedModel();
    // filterModel must exist before subscribeToFilterResults, because a filter result immediately
    // writes into it.
    resetFilterModel();
    addDisposable(offerSubscription);
    subscribeToFilterResults();
  }

  /**
   * Gets the list of items.
   */
  @Override
  public List<ListItem> getItems() {
    return items;
  }

  @Override
  public void onLocationSelected(AugeoFilterModel.LocationFilterModel locationFilterModel) {
    // The banner flag is computed before the model is replaced, comparing the new choice with the
    // stored billing zip and the default 50 distance.
    view.setLocationFilterApplied(isLocationFilterChanged(locationFilterModel));
    // A new zip takes priority: the whole location filter is replaced and reloaded by zip or
    // coordinates through applyLocationFilter.
    if (!getFilterModel().getLocationFilterModel().getZipCode().equals(locationFilterModel.getZipCode())) {
      getFilterModel().setLocationFilterModel(locationFilterModel);
      view.setPlace(locationFilterModel.getPlace());
      applyLocationFilter();
    } else //check distance changed
    {
      // Same zip with a different radius keeps the current mode and reloads from page 0 through
      // reloadOffers.
      if (getFilterModel().getLocationFilterModel().getDistance() != locationFilterModel.getDistance()) {
        getFilterModel().setLocationFilterModel(locationFilterModel);
        if (checkInternetAndStartProgress(view)) {
          reloadOffers();
        }
      }
    }
  }

  @Override
  public void onViewCreated(Bundle resultFilterBundle) {
    // mapOffersToItemList and isBoostFeatureEnabled cast this cached value to Boolean, so it is
    // stored here before any load starts.
    ObjectCache.getInstance().put("MORE_REWARDS_BOOST_FEATURE_FLAG", Boolean.TRUE);

    //check service available
    boolean isLocationServiceEnabled = isLocationServiceEnabled();
    // The banner shows when either location services are off or permission is missing.
    if (!isLocationServiceEnabled || !hasLocationPermission()) {
      setLocationUnavailable();
    } else {
      setLocationAvailable();
    }

    // Bundle arguments and the pending category are applied before startLocationFlow, so the first
    // request already carries the launch category.
    applyBundleArguments(resultFilterBundle);

    applyPendingCategories();

    startLocationFlow();
  }

  @Override
  public void onCategoryFilterClicked() {
    view.openCategoryFilter(buildCategoryArguments());
  }

  /**
   * to show filter result.
   *
   * @param newApparelItems
   */
  public void showFilteredItems(List<ListItem> newApparelItems) {
    // A filter result replaces the list, so category selection resets to all, paging to 0 and
    // distance to 50, matching the unfiltered defaults.
    resetCategoryFilter();

    view.setSortByLabel(getSortByLabel());
    view.stopLoadMore();
    items.clear();
    items.addAll(newApparelItems);
    // The total count follows the filtered list size rather than the server total, so the count
    // label shows what is on screen.
    filterModel.setTotalElementCounts(items.size());
    if (items.isEmpty()) {
      showEmptyState();
    } else {
      setListVisibility(View.VISIBLE);
      view.notifyDataSetChanged();
    }
  }

  @Override
  public void trackDeviceLocationPopup() {
    // The popup is tracked only when permission is still missing, i.e. when the system dialog will
    // actually show.
    if (!hasLocationPermission()) {
      trackLocationPopup(getString(R.string.page_name_device_location), getString(R.string.sub_sub_category_device_location));
    }
  }

  @Override
  public void releaseResources() {
    if (locationManager != null) {
      // Stops the location callbacks registered by requestLocationUpdates; locationManager is null
      // when updates were never requested.
      locationManager.removeUpdates(this);
    }
    // Disposes the offer and activation requests tracked here; after this call the composite
    // rejects new additions.
    disposables.dispose();
  }

  @Override
  public void onSortBySelected(AugeoFilterModel.SortByFilterModel sortByFilterModel) {
    // Choosing the same sort again does nothing; any other choice reloads from page 0 with the new
    // sort parameter.
    if (sortByFilterModel.getSortBy() != filterModel.getSortByFilterModel().getSortBy()) {
      filterModel.setSortByFilterModel(sortByFilterModel);
      view.setSortByLabel(getSortByLabel());
      if (checkInternetAndStartProgress(view)) {
        reloadOffers();
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only the first grant result is checked for success. For example, with both location
    // permissions requested and the first granted, the list switches to current-location mode
    // sorted by distance.
    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
      AnalyticsHelper.trackAction(context, getString(R.string.sub_category_More_Rewards_Location_Popup),
        getString(R.string.sub_sub_category_device_location_allow), getString(R.string.empty));
      // 100 is the request code used for the location permission and location settings flows, as
      // also handled in onActivityResult.
      if (requestCode == 100 &&
        (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) ||
          permissions[0].equals(Manifest.permission.ACCESS_COARSE_LOCATION))) {
        if (isLocationServiceEnabled()) {
          //check location service enabled
          view.setPlace(getString(R.string.location));
          view.setLocationFilterApplied(true);
          view.resetScrollListener();
          clearItems();
          view.onLocationPermissionGranted();
          getFilterModel().getLocationFilterModel().setCurrentLocation(true);
          // Sort 2 maps to the DISTANCE parameter in getSortParam, and the label is set to match
          // directly.
          getFilterModel().getSortByFilterModel().setSortBy(2);
          sortItems(items);
          view.setSortByLabel(getApplication().getString(R.string.distance));
        }
        // Runs even when location services are off, so the settings resolution prompt is offered
        // in that case.
        checkLocationAndLoad();
      }
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && grantResults.length > 0 && grantResults[1] == PackageManager.PERMISSION_GRANTED && canRetryLocationPermission) {
      canRetryLocationPermission = false;
      view.requestPreciseLocationPermission();
    } else {
      AnalyticsHelper.trackAction(context, getString(R.string.sub_category_More_Rewards_Location_Popup),
        getString(R.string.sub_sub_category_device_location_deny), getString(R.string.empty));
      // Any other denial keeps zip mode and shows the location-off banner.
      setLocationUnavailable();
    }
  }

  @Override
  public void onViewReady() {
    //setup call back for address
    fetchProfileAddress();
    if (isLocationServiceEnabled() && hasLocationPermission()) {
      view.setLocationFilterApplied(true);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    DebugLogger.logDebug(TAG, "onActivity Result " + requestCode + " " + resultCode);
    switch (requestCode) {
      case 100:
        // Returning from location settings loads offers only if permission is still held.
        if (hasLocationPermission()) {
          checkLocationAndLoad();
        }
        break;
      // 222 is the offer detail screen launched in onItemRemoved; RESULT_OK reloads offers so
      // that changes made there show in the list.
      case 222:
        if (resultCode == Activity.RESULT_OK) {
          refreshOffers();
        }
        break;
    }
  }

  /**
   * Tracks an action under the more rewards sub category.
   */
  @Override
  public void trackEvent(String actionName) {
    // All list actions are tracked under the more-rewards sub category with an empty extra value.
    AnalyticsHelper.trackAction(getApplication(), getString(R.string
      .sub_category_more_rewards_), actionName, getString(R.string.empty));
  }

  @Override
  public void onItemSelected(int position) {
    // Out-of-range positions are ignored, e.g. position 5 in a 5-item list is rejected because the
    // last valid index is 4.
    if (position < 0 || position > getItems().size() - 1) {
      return;
    }

    // Selecting an item starts a boost activation; the item must be an AugeoOfferModel, since the
    // cast fails on the empty-state placeholder.
    activateOffer(asOfferModel(getItems().get(position)));
  }

  @Override
  public CashBackRewardHistorySharedModel getSharedModel() {
    return sharedModel;
  }

  @Override
  public void loadNextPage(int page) {
    // Page 1 is ignored and any other call just advances the stored page by one. Paging is
    // zero-based in filterModel, so the first page loaded is 0.
    if (page != 1) {
      filterModel.setCurrentPage(filterModel.getCurrentPage() + 1);
      // loadOffers reuses the last request kind (coordinates or zip) so the next page matches the
      // current list.
      loadOffers();
    }
  }

  @Override
  public Bundle getFilterBundle() {
    Bundle filterBundle = new Bundle();
    // The key names here are what the receiving screen reads; renaming them breaks that hand-off.
    filterBundle.putParcelable("augeo_offer_filter", filterModel);
    filterBundle.putInt("augeo_offers_size", filterModel.getTotalElementCounts());
    return filterBundle;
  }

  /**
   * Fetches the cardholder's address.
   */
  public void fetchProfileAddress() {
    // No request is made when offline; checkInternetAndStartProgress also starts the progress
    // indicator when it returns true.
    if (!checkInternetAndStartProgress(this.view)) {
      return;
    }

    // The address is fetched for the card that CardUtils reports as selected.
    Card card = CardUtils.getCard(CardUtils.getSelectedCard().getCardId());
    getProfileApiHelper().getMailingAddress(card)
      .doOnSuccess(this::validateAddressState)
      .compose(SchedulerTransformers.flowableSchedulers())
      .subscribe(createAddressObserver());
  }

  @Override
  public void onLocationFilterClicked() {
    view.openLocationFilter(buildLocationArguments());
  }

  @Override
  public void onItemRemoved(int position) {
    view.trackUserAction(R.string.ua_offer_details);
    // Opens offer detail for the tapped item after the same bounds check as onItemSelected.
    if (position < 0 || position > getItems().size() - 1) {
      return;
    }

    AugeoOfferModel offerModel = asOfferModel(getItems().get(position));
    // Status 2 gets the plain offer detail page name; the other statuses are tracked as boostable
    // offer detail.
    if (offerModel.getBoostableStatus() == 2) {
      trackPageView(getString(R.string.sub_sub_sub_category_offer_details),
        getString(R.string.page_name_more_rewards_offers_detail));
    } else {
      trackPageView(getString(R.string.sub_sub_category_boostable_offer_details),
        getString(R.string.page_name_boostable_offer_details));
    }

    Intent offerDetailIntent = new Intent(getApplication(), OfferDetailActivityNew.class);

    // The current location may be null, in which case the detail screen receives a null extra.
    offerDetailIntent.putExtra("current Location", getLocation());
    offerDetailIntent.putExtra("augeoOfferModel", offerModel);

    // Result code 222 is matched in onActivityResult to refresh the list when the detail screen
    // returns RESULT_OK.
    view.launchIntentForResult(offerDetailIntent, 222);
  }

  @Override
  public void onSortByFilterClicked() {
    view.openSortByFilter(buildSortByArguments());
  }

  /**
   * Subscribes to filter result events.
   */
  public void subscribeToFilterResults() {
    // Filter results are only shown while the view is alive; see onFilterResult.
    addDisposable(EventBus.INSTANCE.observe(FilterResult.class).subscribe(this::onFilterResult));
  }

  /**
   * Set bundle arguments to reload data
   *
   * @param bundle
   */
  public void applyBundleArguments(Bundle bundle) {
    if (bundle != null) {

      // The category is taken only when the bundle has a non-empty name; its API name is kept
      // alongside as a fallback for getSelectedCategoryApiNames.
      if (bundle.containsKey("selectedCategoryName")) {
        String newCategoryName = bundle.getString("selectedCategoryName");
        String newCategoryApiName = bundle.getString("selectedCategoryApiName");
        if (newCategoryName != null && !newCategoryName.isEmpty()) {
          selectedCategoryName = newCategoryName;
          hasSelectedCategory = true;
          selectedCategoryApiName = newCategoryApiName;
        }
      }

      // getInt returns 0 when the key is absent, which matches none of the actions. 4 opens My
      // Savings at once, while 3 and 2 wait for the first load in handleMoreRewardsNavigation.
      int navigationAction = bundle.getInt("more_rewards");
      if (navigationAction == 4) {
        openMySavings();
      } else if (navigationAction == 3
        || navigationAction == 2) {
        pendingMoreRewardsAction = navigationAction;
      }
    }
  }

  /**
   * Set the category filter list if filter changed.
   *
   * @param categoryFilterModel
   */
  @Override
  public void onCategorySelected(AugeoFilterModel.CategoryFilterModel categoryFilterModel) {

    // Any explicit category choice drops the launch-time category, so getSelectedCategoryApiNames
    // stops adding its fallback name.
    clearCategorySelection();

    // areListsEqual sorts both lists in place, so the stored and incoming selections are reordered
    // by this comparison.
    if (areListsEqual(filterModel.getCategoryFilterModel().getSelectedCategoryList(), categoryFilterModel.getSelectedCategoryList()))
      return;
    filterModel.setCategoryFilterModel(categoryFilterModel);
    // The filter counts as applied when not every category is selected; e.g. 3 of 8 selected shows
    // it as applied.
    view.setCategoryFilterApplied(categoryFilterModel.getCategoryList().size() != categoryFilterModel.getSelectedCategoryList().size());
    if (checkInternetAndStartProgress(view)) {
      reloadOffers();
    }
  }

  @Override
  public void onLocationChanged(Location location) {
    DebugLogger.logDebug(TAG, "onLocationChanged " + location);

    // A repeated fix at the same spot is ignored so an unchanged location does not reload the
    // list.
    if (AugeoOfferUtils.isSameLocation(getLocation(), location)) {
      return;
    }

    if (!isAlive(view)) return;
    if (location != null) {
      setLocation(location);
      if (hasLocationPermission() && isLocationServiceEnabled()) {
        setLocationAvailable();
      } else {
        setLocationUnavailable();
      }

      // Coordinates are copied only when both are non-zero; a 0,0 fix keeps the previous filter
      // coordinates.
      if (location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
        filterModel.getLocationFilterModel().setLatitude(location.getLatitude());
        filterModel.getLocationFilterModel().setLongitude(location.getLongitude());
      }
      // Only in current-location mode does a new fix relabel the place, take the geocoded zip,
      // force distance sort and reload by coordinates.
      if (filterModel.getLocationFilterModel().isCurrentLocation()) {
        filterModel.getLocationFilterModel().setPlace
          (CommonUtils.getLocalityFromLocation(context, location.getLatitude(), location.getLongitude()));
        filterModel.getLocationFilterModel().setZipCode
          (CommonUtils.getPostalCodeFromLocation(context, location.getLatitude(), location.getLongitude()));
        getFilterModel().getSortByFilterModel().setSortBy(2);
        view.setSortByLabel(getSortByLabel());
        view.setPlace(filterModel.getLocationFilterModel().getPlace());

        if (checkInternetAndStartProgress(view)) {
          // Type 1 makes loadOffers and later page loads go through coordinates.
          filterModel.setCallAPIByType(1);
          reloadOffers();
        }
      }
    }
  }

  @Override
  public void onProviderDisabled(String provider) {
    if (!isAlive(view)) return;
    if (!hasLocationPermission() || !isLocationServiceEnabled()) {
      setLocationUnavailable();
    }
    // Dropping the location and zip means the next onResume or checkLocationAndLoad registers for
    // updates again.
    if(getLocation()!=null){
      setZipCode("");
      setLocation(null);
    }
    DebugLogger.logDebug(TAG, "onProvider disabled " + provider + " " + getLocation());
  }

  @Override
  public void onProviderEnabled(String provider) {
    if (!isAlive(view)) return;
    DebugLogger.logDebug(TAG, "onProvider Enabled " + provider);
    // The zip is cleared and current-location mode is turned on; offers are not reloaded until a
    // new fix arrives in onLocationChanged.
    setZipCode("");
    setLocationAvailable();
    view.setLocationFilterApplied(true);
    this.filterModel.getLocationFilterModel().setCurrentLocation(true);
  }

  @Override
  public void onResume() {
    //Request location update only if we do not have current location.
    requestLocationIfNeeded();
  }

  @Override
  public void onStatusChanged(String provider, int status, Bundle extras) {
    DebugLogger.logDebug(TAG, "onStatusChanged " + provider);
  }

  private long getCardHolderId() {
    return cardHolderId;
  }

  private void setCardHolderId(long cardHolderId) {
    this.cardHolderId = cardHolderId;
    // The view is only updated while attached, because this runs from the offer-loading chain.
    if (view != null && view.isViewAttached()) {
      view.setCardHolderId(String.valueOf(cardHolderId));
    }
  }

  /**
   * This fun will navigate to My Savings Activity.
   */
  @Override
  public void openMySavings() {
    trackPageView(getString(R.string.sub_sub_sub_category_my_savings), getString(R.string.page_name_more_rewards_my_savings));
    view.trackUserAction(R.string.ua_my_savings);
    // The new Intent is a copy of an explicit intent for MySavingsActivity, carrying the
    // cardholder id under the key that screen reads.
    Intent myRewardIncomeIntent = new Intent(new Intent(getApplication(), MySavingsActivity.class));
    myRewardIncomeIntent.putExtra("Card Holder ID", getCardHolderId());
    // Request code 0 has no branch in onActivityResult, so returning from My Savings triggers no
    // reload.
    view.launchIntentForResult(myRewardIncomeIntent, 0);
  }

  private void applyPendingCategories() {
    // Wraps the single launch category as the selected list over the currently known category
    // list. No load happens here, since startLocationFlow follows in onViewCreated.
    if (hasSelectedCategory) {
      ArrayList<String> categoriesToUse = new ArrayList<>();
      categoriesToUse.add(selectedCategoryName);
      categoryFilterModel.setCategoryList(filterModel.getCategoryFilterModel().getCategoryList());
      categoryFilterModel.setSelectedCategoryList(categoriesToUse);
      applyCategoryFilterIfChanged();
    }
  }

  /**
   * Builds one display row for a store: the formatted address text plus distance and coordinates
   * copied as they are.
   */
  private AugeoStoreAddress mapStoreLocation(AugeoStoreLocation storeLocation) throws Exception {
    AugeoStoreAddress storeAddress = new AugeoStoreAddress();
    storeAddress.setStoreAddress(buildStoreAddress(storeLocation));
    storeAddress.setStoreDistance(storeLocation.getDistance());
    storeAddress.setLatitude(storeLocation.getLatitude());
    storeAddress.setLongitude(storeLocation.getLongitude());
    return storeAddress;
  }

  private Location getLocation() {
    return location;
  }

  private void setLocation(Location location) {
    this.location = location;
  }

  private void reloadOffers() {
    // Clears the list and resets to page 0 before loading, so results never mix with pages from
    // the previous filter.
    resetPagination();
    loadOffers();
  }

  private void updateCategories(final List<AugeoCategory> augeoCategories) {
    // categories keeps the API objects used to map messages back to names; the filter model keeps
    // only the message strings.
    categories.clear();
    categories.addAll(augeoCategories);
    filterModel.getCategoryFilterModel().getCategoryList().clear();
    for (AugeoCategory augeoCategory : augeoCategories) {
      filterModel.getCategoryFilterModel().getCategoryList().add(augeoCategory.getMessage());
    }
    // When nothing is selected yet (first load or after a reset), every category becomes selected;
    // an existing selection is left alone.
    if (filterModel.getCategoryFilterModel().getSelectedCategoryList().isEmpty()) {
      filterModel.getCategoryFilterModel().getSelectedCategoryList()
        .addAll(filterModel.getCategoryFilterModel().getCategoryList());
    }
  }

  private void loadOffers() {
    // Type 1 loads by coordinates and needs a known location, otherwise nothing is requested. Any
    // other type loads by zip.
    if (filterModel.getCallAPIByType() == 1) {
      if (getLocation() != null) {
        loadOffersAtCoordinates(getLocation().getLatitude(), getLocation().getLongitude());
      }
    } else {
      // When the zip equals the billing zip, the empty string resource is sent instead of the zip
      // itself; the same rule appears in reloadOffersByZip.
      if (getZipCode().equals(getFilterModel().getLocationFilterModel().getZipCodeBilling())) {
        loadOffersByZip(getString(R.string.empty));
      } else {
        loadOffersByZip(getZipCode());
      }
    }
  }

  private void resetFilterModel() {
    filterModel = new AugeoFilterModel.FilterModel();
  }

  private void startLocationFlow() {
    // With permission and services available, the screen starts in current-location mode sorted by
    // distance; otherwise it falls back to the billing zip sorted A-Z.
    if (hasLocationPermission() && isLocationServiceEnabled()) {
      view.setSortByLabel(getApplication().getString(R.string.distance));
      //use current location
      getFilterModel().getLocationFilterModel().setCurrentLocation(true);
      getFilterModel().getSortByFilterModel().setSortBy(2);

      setLocationAvailable();
      checkLocationAndLoad();
    } else {
      applyDefaultLocationFilter();
    }
  }

  private void clearBoostFlags() {
    // Shows the boost tip only while the feature flag is on and flag 64 is unset. Setting the flag
    // first means later loads skip the tip while AppStateFlags reports it set.
    if (isBoostFeatureEnabled()) {
      AppStateFlags.setFlag64();
      view.showBoostTip();
    }
  }

  private void trackBoostActivation() {
    AnalyticsHelper.trackAction(context, getString(R.string.sub_category_Offers),
      getString(R.string.sub_category_more_rewards_), getString(R.string.sub_sub_category_boost_offer));
  }

  /**
   * Looks up a dashboard cash-back tile whose Android title matches and returns its name, or an
   * empty string if no tile matches.
   */
  private String getCategoryNameForTitle(String androidTitle) {
    ArrayList<ListItem> listItemList = new ArrayList<>();
    AccountsDashboardTiles.INSTANCE.loadCashBackDealsFromConfig(listItemList);
    for (ListItem item : listItemList) {
      if (!(item instanceof AccountsAdapterModel.CashBackDealsModelItem)) {
        continue;
      }
      AccountsAdapterModel.CashBackDealsModelItem categoryItem = (AccountsAdapterModel.CashBackDealsModelItem) item;
      if (categoryItem.getAndroidTitle().equals(androidTitle)) {
        return categoryItem.getName();
      }
    }
    return "";
  }

  private void trackLocationPopup(String pageName, String subCategory) {
    AnalyticsHelper.trackState(getApplication(),
      getString(R.string.sub_category_More_Rewards_Location_Popup),
      subCategory, getString(R.string.empty), pageName);
  }

  private void onOffersPageLoaded() {
    view.onPageLoaded();
    // Pages are zero-based, so with 3 total pages load-more stops after page 2 is shown.
    if (filterModel.getCurrentPage() == filterModel.getTotalPages() - 1) {
      view.stopLoadMore();
    }
  }

  /**
   * Builds the step that turns a cardholder response into raw offers, using the zip for zip loads
   * or lat/lng for coordinate loads.
   */
  private Function<AugeoCardHolderResponse, List<AugeoOffer>> createCardHolderMapper(final String zipCode,
                                                                                     final double latitude,
                                                                                     final double longitude) {
    return cardHolderResponse -> fetchOffersForCardHolder(zipCode, latitude, longitude, cardHolderResponse);
  }

  private Function<List<AugeoOffer>, List<ListItem>> mapOffersToItemsFunction() {
    return this::mapOffersToItems;
  }

  private void loadOffersAtLocation(Location location) {
    if (checkInternetAndStartProgress(view)) {
      loadOffersAtCoordinates(location.getLatitude(), location.getLongitude());
    }
  }

  /**
   * Shared by zip-mode entry points: clears the list and loads by zip only when online, applying
   * the same billing-zip substitution as loadOffers.
   */
  private void reloadOffersByZip() {
    clearItems();
    if (checkInternetAndStartProgress(view)) {
      view.setSortByLabel(getSortByLabel());
      if (getZipCode().equals(getFilterModel().getLocationFilterModel().getZipCodeBilling())) {
        loadOffersByZip(getString(R.string.empty));
      } else {
        loadOffersByZip(getZipCode());
      }
    }
  }

  private void loadOffersByZip(String pZipCode) {
    DebugLogger.logDebug(TAG, "callCardHolderApi");
    // Passing 0.0 coordinates makes fetchOffers choose the zip request.
    fetchCardHolder()
      .map(createCardHolderMapper(pZipCode, 0.0, 0.0))
      .map(mapOffersToItemsFunction())
      .compose(SchedulerTransformers.<List<ListItem>>flowableSchedulers())
      .subscribe(createItemsObserver());
  }

  private Single<AugeoCardHolderResponse> fetchCardHolder() {
    Single<AugeoCardHolderResponse> holderObservable;
    // The first load requests cardholders for the selected card's credit account;
    // fetchOffersForCardHolder caches the response, so later loads reuse it.
    if (getCardHolderResponse() == null) {
      holderObservable = getOfferApiHelper().getCardHolders(getCreditAccountId());
    } else {
      holderObservable = Single.just(getCardHolderResponse());
    }
    return holderObservable;
  }

  private void loadOffersAtCoordinates(double lat, double lng) {
    // A null zip is passed here; if both coordinates are exactly 0.0, fetchOffers falls back to
    // the zip request with that null zip.
    fetchCardHolder()
      .map(createCardHolderMapper(null, lat, lng))
      .map(mapOffersToItemsFunction())
      .compose(SchedulerTransformers.<List<ListItem>>flowableSchedulers())
      .subscribe(createItemsObserver());
  }

  private void onOffersLoaded(List<ListItem> listItems) {
    // Categories from this response are applied before items are added, so the filter screen
    // matches the loaded results.
    if (pendingCategories != null) {
      updateCategories(pendingCategories);
      pendingCategories = null;
    }
    // Items are appended rather than replaced, because paging adds each page to the existing list;
    // callers clear the list first when starting over.
    items.addAll(listItems);
    view.notifyDataSetChanged();
    // An empty list after appending swaps in the placeholder; otherwise the count and filter bar
    // are shown and load-more may stop.
    if (items.size() == 0) {
      showEmptyState();
    } else {
      onOffersPageLoaded();
      setListVisibility(View.VISIBLE);
    }
    clearBoostFlags();
    view.hideProgressBar();

    // Runs after every successful load, but the pending action is reset, so a filter screen opens
    // at most once.
    handleMoreRewardsNavigation();
  }

  /**
   * Opens the filter screen requested through the launch arguments, once.
   */
  private void handleMoreRewardsNavigation() {
    // The sort screen opens only when there are results; the category screen opens regardless.
    if (filterModel.getTotalElementCounts() > 0 && pendingMoreRewardsAction == 3) {
      view.openSortByFilter(buildSortByArguments());
    }
    if (pendingMoreRewardsAction == 2) {
      view.openCategoryFilter(buildCategoryArguments());
    }
    if (pendingMoreRewardsAction != 0) {
      pendingMoreRewardsAction = 0;
    }
  }

  private List mapOffersToItems(List<AugeoOffer> augeoOffers) throws Exception {
    // before mapping items add status imageResourceId to the list
    sharedModel.setOfferStatusImageResource(R.drawable.ic_arrow_right);
    return mapOffersToItemList(augeoOffers);
  }

  private void applyLocationFilter() {
    resetPagination();
    AugeoFilterModel.LocationFilterModel locationFilterModel = getFilterModel().getLocationFilterModel();
    // Current-location mode loads from the coordinates stored in the filter model; zip mode adopts
    // the chosen zip and reloads.
    if (locationFilterModel.isCurrentLocation()) {

      clearItems();
      if (checkInternetAndStartProgress(view)) {
        loadOffersAtCoordinates(locationFilterModel.getLatitude(), locationFilterModel.getLongitude());
      }
    } else {
      //Load data for postcode.
      setZipCode(locationFilterModel.getZipCode());
      reloadOffersByZip();
    }
  }

  private void applyDefaultLocationFilter() {
    // Sort 1 maps to the A-Z label and the NAME parameter.
    getFilterModel().getSortByFilterModel().setSortBy(1);
    AugeoFilterModel.LocationFilterModel locationFilterModel = getFilterModel().getLocationFilterModel();

    // If the selected zip already equals the billing zip, the billing city is reused; otherwise
    // the place is looked up from the billing zip.
    if (locationFilterModel.getZipCode().equals(locationFilterModel.getZipCodeBilling())) {
      locationFilterModel.setPlace(locationFilterModel.getBillingPlace());
    } else {
      locationFilterModel.setPlace
        (CommonUtils.getLocalityFromName(context, getFilterModel().getLocationFilterModel().getZipCodeBilling()));
    }

    // The filter is always reset to the billing zip, whatever zip was selected before.
    locationFilterModel.setZipCode(getFilterModel().getLocationFilterModel().getZipCodeBilling());
    view.setPlace(locationFilterModel.getPlace());
    view.setLocationFilterApplied(isLocationFilterChanged(locationFilterModel));

    reloadOffersByZip();
  }

  private boolean hasLocationPermission() {
    return PermissionUtils.hasLocationPermission(getApplication());
  }

  private boolean isLocationServiceEnabled() {
    LocationManager locationManager = (LocationManager)
      getApplication().getSystemService(Context.LOCATION_SERVICE);

    // Either the GPS or the network provider being enabled counts as location services on.
    return locationManager != null && (isGpsProviderEnabled(locationManager) || isNetworkProviderEnabled(locationManager));
  }

  private void checkLocationAndLoad() {
    Location location = getLocation();
    // Without a fix, updates are requested so onLocationChanged can load offers when one arrives.
    if (location == null) {
      requestLocationIfNeeded();
    }

    if (isLocationServiceEnabled()) {

      setLocationAvailable();
      DebugLogger.logDebug(TAG, "isProviderEnabled " + location);
      if (location != null) {
        loadOffersAtLocation(location);

        setListVisibility(View.VISIBLE);
      } else {
        // Location services are on but no fix exists yet, so the list stays hidden until
        // onLocationChanged reloads.
        setListVisibility(View.GONE);
      }

    } else {

      if (!isAlive(view)) return;

      trackLocationPopup(getString(R.string.page_name_location_service_off), getString(R.string.sub_sub_category_location_service_off));
      // With services off, GpsLocationManager checks the settings; when resolution is possible,
      // the exception is handed to the view to show the system settings prompt.
      new GpsLocationManager(context, this)
        .checkGpsEnabled(new GpsLocationManager.GpsListener() {
          @Override
          public void onGpsStatus(boolean gpsEnabled) {
          }

          @Override
          public void onGpsResolutionRequired(Exception exception) {
            // The exception is cast on the assumption that GpsLocationManager only reports
            // ResolvableApiException here.
            ResolvableApiException resolvableApiException = (ResolvableApiException) exception;
            view.resolveLocationSettings(resolvableApiException);
          }
        });
    }
  }

  @SuppressLint("MissingPermission")
  private void requestLocationIfNeeded() {
    // Registers only when no fix is held and permission is granted; the manager is created once
    // and kept for removeUpdates in releaseResources.
    if (location == null && hasLocationPermission()) {

      if (locationManager == null) {
        locationManager = (LocationManager)
          getApplication().getSystemService(Context.LOCATION_SERVICE);
      }

      requestLocationUpdates();
    }
  }

  @SuppressLint("MissingPermission")
  private void requestLocationUpdates() {
    if (locationManager != null) {
      if (isGpsProviderEnabled(locationManager)) {
        // Each enabled provider reports at most every 10 seconds and after moves of at least 500
        // metres; both may be registered at once.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 500f, this);
      }
      if (isNetworkProviderEnabled(locationManager)) {
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 500f, this);
      }
    }
  }

  private boolean isGpsProviderEnabled(LocationManager locationManager) {
    return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
  }

  private boolean isNetworkProviderEnabled(LocationManager locationManager) {
    return locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
  }

  private void clearItems() {
    getItems().clear();
    // Hiding the list with GONE skips the count and filter bar updates that VISIBLE triggers in
    // setListVisibility.
    setListVisibility(View.GONE);
    notifyItemsChanged();
  }

  private void setListVisibility(int visibility) {
    view.setOffersListVisibility(visibility);
    if (visibility == View.VISIBLE) {
      view.setFilterBarVisibility(View.VISIBLE);
      view.setOffersCount(filterModel.getTotalElementCounts());
    }
  }

  private List<ListItem> mapOffersToItemList(List<AugeoOffer> offers) {
    final List<ListItem> transformedList = new ArrayList<>();
    // Reads the flag stored in onViewCreated; it is passed to AugeoOfferUtils to pick each offer's
    // activation state.
    boolean isBoostFeatureEnabled = (Boolean) ObjectCache.getInstance().get("MORE_REWARDS_BOOST_FEATURE_FLAG");

    // fromIterable emits synchronously during subscribe, so transformedList is complete when
    // returned.
    Observable.fromIterable(offers)
      .doOnNext((offer) ->
      {
        AugeoOfferModel offerModel = new AugeoOfferModel();
        AugeoNetworkDeal networkDeal = offer.getNetworkDeal();
        // An offer without a network deal still produces a model, with only its store locations
        // filled in.
        if (networkDeal != null) {

          offerModel.setAwardUsageType(networkDeal.getAwardUsageType());
          offerModel.setFullRewardDetails(networkDeal.getFullPrewardDetails());
          offerModel.setMerchantName(networkDeal.getMerchantName());
          offerModel.setMerchantWebsite(networkDeal.getMerchantWebsite());
          offerModel.setMerchantLogoSmallUrl(networkDeal.getMerchantLogoSmall());
          offerModel.setMerchantLogoLargeUrl(networkDeal.getMerchantLogoLarge());
          offerModel.setPartnerCode(offer.getPartnerCode());
          offerModel.setCardHolderId(offer.getCardHolderId());
          offerModel.setNetworkDealNumber(networkDeal.getNetworkDealNumber());
          offerModel.setAwardAmountType(networkDeal.getAwardAmountType());
          // Status is set before the headline and boost title, because both read it. The comments
          // in buildBoostItemTitle mark 1 as unactivated and 0 as activated.
          offerModel.setBoostableStatus(AugeoOfferUtils.getActivationState(offer, isBoostFeatureEnabled));

          offerModel.setActivatedAmount(networkDeal.getActivatedAmount());
          offerModel.setUnactivatedAmount(networkDeal.getUnactivatedAmount());
          offerModel.setHeadline(buildHeadlineText(offerModel));

          offerModel.setBoostItemTitle(buildBoostItemTitle(offerModel));
          setNewFlag(offerModel, networkDeal.getStartDate());
          setDistanceVisibility(offerModel, networkDeal.getAwardUsageType());

          if (networkDeal.getMerchantCategory() != null) {
            offerModel.setCategoryName(networkDeal.getMerchantCategory().getMessage());
          }

        }
        //add store locations.
        if (!CommonUtils.isListEmpty(offer.getStoreLocations())) {

          offerModel.setStoreLocationsAddress(mapStoreLocations(offer.getStoreLocations()));

        }

        transformedList.add(offerModel);
      })
      .subscribe();
    return transformedList;
  }

  private String buildBoostItemTitle(AugeoOfferModel offerModel) {
    // The title always uses the activated amount; statuses other than 0 and 1 get an empty title.
    String formattedActivationAmount = AppUtils.formatAmountByType(offerModel.getActivatedAmount(), offerModel.getAwardAmountType());
    if (offerModel.getBoostableStatus() == 1)//UNACTIVATED
    {
      return String.format(getString(R.string.slide_to_boost_text), formattedActivationAmount);
    } else if (offerModel.getBoostableStatus() == 0)//ACTIVATED
    {
      return String.format(getString(R.string.boosted_to_text), formattedActivationAmount);
    }

    return "";
  }

  private String buildHeadlineText(AugeoOfferModel offerModel) {
    final String awardAmountType = offerModel.getAwardAmountType();
    String formattedAmount = "";
    // Statuses 0 and 1 show the unactivated amount and status 2 the activated one; any other
    // status formats an empty amount into the text.
    switch (offerModel.getBoostableStatus()) {
      case 0:
      case 1:
        formattedAmount = AppUtils.formatAmountByType(offerModel.getUnactivatedAmount(), awardAmountType);
        break;
      case 2:
        formattedAmount = AppUtils.formatAmountByType(offerModel.getActivatedAmount(), awardAmountType);
        break;
    }
    return String.format(getString(R.string.cashback_rewards_text), formattedAmount);
  }

  private String buildStoreAddress(AugeoStoreLocation storeLocation) {
    String addressLine1 = storeLocation.getAddress1();
    String addressLine2 = storeLocation.getAddress2();
    String cityName = storeLocation.getLocality();
    String state = storeLocation.getAdminAreaLevelOne();
    String zipCode = storeLocation.getPostalCode();

    StringBuilder addressBuilder = new StringBuilder();

    // The delimiter flag is independent of the part's content, so an empty second address line
    // still leaves a delimiter after the first line.
    appendAddressPart(addressBuilder, addressLine1, false);
    appendAddressPart(addressBuilder, addressLine2, true);
    appendAddressPart(addressBuilder, cityName, true);
    appendAddressPart(addressBuilder, state, false);
    // A space always separates state and zip, even when either is empty.
    addressBuilder.append(getString(R.string.empty_space));
    appendAddressPart(addressBuilder, zipCode, false);

    return addressBuilder.toString();
  }

  private void appendAddressPart(StringBuilder builder, String addressPart, boolean hasDelimiter) {
    if (!TextUtils.isEmpty(addressPart)) {
      builder.append(addressPart);
    }
    if (hasDelimiter) {
      builder.append(getString(R.string.comma));
      builder.append(getString(R.string.empty_space));
    }
  }

  private void setDistanceVisibility(AugeoOfferModel offerModel, String awardUsageType) {
    // Distance is hidden only when the usage type equals the string resource named onine; a null
    // usage type would throw here.
    offerModel.setToShowDistance(!awardUsageType.equals(getString(R.string.onine)));
  }

  private List<String> getSelectedCategoryApiNames() {
    final List selectedCategoryList = filterModel.getCategoryFilterModel().getSelectedCategoryList();
    Log.e("SelectedList", "" + new Gson().toJson(selectedCategoryList));
    List<String> keysList = new ArrayList<>();
    // When every category is selected, an empty list is returned, which means no category filter
    // is sent.
    if (selectedCategoryList.size() == categories.size()) {
      // all categories selected
      return keysList;
    }
    // Selected entries are display messages; each is mapped back to its category name, which is
    // what the API receives.
    for (AugeoCategory category : categories) {
      if (selectedCategoryList.contains(category.getMessage())) {
        keysList.add(category.getName());
      }
    }
    if (hasSelectedCategory) {
      // Before any categories have loaded, the launch category is resolved through the dashboard
      // tiles by title, falling back to the API name from the bundle.
      if (categories.isEmpty()) {
        if (!selectedCategoryList.isEmpty() && selectedCategoryList.size() > 0) {
          String categoryName = getCategoryNameForTitle((String) selectedCategoryList.get(0));
          if (categoryName.isEmpty()) {
            keysList.add(selectedCategoryApiName);
          } else {
            keysList.add(categoryName);
          }
        }
      } else {
        // This loop matches selected entries against category names, which can add a name already
        // added by the message match above.
        for (AugeoCategory category : categories) {
          if (selectedCategoryList.contains(category.getName())) {
            keysList.add(category.getName());
          }
        }
      }
    }
    return keysList;
  }

  private List<AugeoStoreAddress> mapStoreLocations(List<AugeoStoreLocation> locationsList) {
    ResultHolder resultHolder = new ResultHolder();
    // fromIterable with map and toList completes synchronously, so the holder is filled before
    // getValue is read.
    Observable.fromIterable(locationsList)
      .map(storeLocation -> mapStoreLocation(storeLocation))
      .toList()
      .doOnSuccess(resultHolder::setValue)
      .subscribe();

    return (List) resultHolder.getValue();
  }

  private void setNewFlag(AugeoOfferModel offerModel, String startDate) {
    Date presentDate = new Date();
    Date startOfferDate = DateUtil.parseDate(startDate, context.getString(R.string.yyyy_mm_dd));
    long gapOfDate = DateUtil.daysBetween(startOfferDate, presentDate, TimeUnit.DAYS);
    // The offer is marked new when DateUtil.daysBetween gives 20 or fewer days from its start date
    // to now; e.g. a gap of 15 gives true and 21 gives false.
    offerModel.setNew(gapOfDate <= 20L);
  }

  private List fetchOffersForCardHolder(String zipCode, double latitude, double longitude,
                                        AugeoCardHolderResponse cardHolderResponse) throws Exception {
    // The response is cached here, so fetchCardHolder never requests cardholders again for this
    // presenter.
    this.setCardHolderResponse(cardHolderResponse);
    if (!CommonUtils.isListEmpty(cardHolderResponse.getCardholders())) {
      // Only the first cardholder in the response is used; an empty list yields no offers.
      cardholderId = cardHolderResponse.getCardholders().get(0).getId();
      setCardHolderId(cardholderId);
      return fetchOffers(
        String.valueOf(cardholderId),
        zipCode,
        latitude,
        longitude
      );
    }
    return new ArrayList();
  }

  private List<AugeoOffer> fetchOffers(String cardHolderId, String zip, double latitude, double longitude) {
    List<AugeoOffer> offersList;
    // A non-zero latitude and longitude choose the location request; otherwise the zip request is
    // used.
    if (latitude != 0.0 && longitude != 0.0) {
      offersList = fetchOffersByLocation(cardHolderId, latitude, longitude);
    } else {
      offersList = fetchOffersByZip(cardHolderId, zip);
    }
    return offersList;
  }

  private List<AugeoOffer> fetchOffersByLocation(String cardId, double latitude, double longitude) {
    // Records the request kind so loadOffers requests later pages the same way.
    filterModel.setCallAPIByType(1);
    Single<AugeoOfferResponse> offersObservable =
      getOfferApiHelper()
        .getAugeoOfferWithCategories(
          cardId,
          String.valueOf(filterModel.getLocationFilterModel().getDistance()),
          latitude,
          longitude,
          filterModel.getCurrentPage(),
          getSortParam(filterModel.getSortByFilterModel().getSortBy()),
          getSelectedCategoryApiNames());

    return toOfferItems(offersObservable);
  }

  private List<AugeoOffer> fetchOffersByZip(String cardId, String zipCode) {
    filterModel.setCallAPIByType(0);
    Single<AugeoOfferResponse> offersObservable =
      getOfferApiHelper()
        .getAugeoOfferByTypeAndCategories(
          cardId,
          zipCode,
          String.valueOf(filterModel.getLocationFilterModel().getDistance()),
          filterModel.getCurrentPage(),
          getSortParam(filterModel.getSortByFilterModel().getSortBy()),
          getSelectedCategoryApiNames());

    return toOfferItems(offersObservable);
  }

  @android.annotation.SuppressLint("CheckResult")
  private List<AugeoOffer> toOfferItems(Single<AugeoOfferResponse> plusOffersObservable) {
    // The holder is read right after subscribe, so it contains the offers only if the request has
    // already succeeded by then; otherwise an empty list is returned.
    ResultHolder resultHolder = new ResultHolder();
    // Adding the subscription to disposables means resetPagination and releaseResources cancel it.
    plusOffersObservable.doOnSubscribe(disposables::add).doOnError(
      this::handleOfferErrorOther
    ).doOnSuccess(
      res ->
        handleOfferResponse(resultHolder, res)
    ).subscribe(
      CashBackRewardPresenter::logOfferError
    );

    if (resultHolder.getValue() != null) {
      return (List) resultHolder.getValue();
    }
    return new ArrayList<>();
  }

  private void handleOfferErrorOther(Throwable e) throws Exception {
    handleErrorOtherThanServiceUnavailable(view, e);
  }

  private static void logOfferError(AugeoOfferResponse offerResponse, Throwable e) throws Exception {
    DebugLogger.logInfo(TAG, "Error " + e + " " + offerResponse);
  }

  private void handleOfferResponse(ResultHolder resultHolder, AugeoOfferResponse res) throws Exception {
    resultHolder.setValue(res.getOffers());
    // Stored for onOffersLoaded, which applies the categories once the mapped items reach the
    // view.
    pendingCategories = res.getCategories();
    filterModel.setTotalPages(res.getPage().getTotalPages());
    filterModel.setTotalElementCounts(res.getPage().getTotalElements());
  }

  private void showEmptyState() {
    setListVisibility(View.GONE);
    view.setFilterBarVisibility(View.GONE);
    view.stopLoadMore();

    // If the placeholder is already first, nothing is added again, so repeated empty loads leave a
    // single placeholder.
    if (isFirstItemOfType(2)) {
      return;
    }

    List<ListItem> items = getItems();
    items.clear();
    // Item type 2 is what isFirstItemOfType(2) checks to detect the placeholder.
    items.add(new ListItem() {
      @Override
      public int getItemType() {
        return 2;
      }
    });
    notifyItemsChanged();
  }

  private boolean isFirstItemOfType(int itemType) {
    List<ListItem> items = getItems();
    return !items.isEmpty() && items.get(0).getItemType() == itemType;
  }

  private void trackPageView(String pageName, String subSubCategory) {
    AnalyticsHelper.trackStateWithSubCategories(getApplication(),
      getString(R.string.category), getString(R.string.sub_category_offers),
      getString(R.string.sub_sub_category_more_rewards), pageName, subSubCategory);
  }

  private String getZipCode() {
    return zipCode;
  }

  private void setZipCode(String zipCode) {
    this.zipCode = zipCode;
  }

  private void validateAddressState(MailingAddressResponse mailingAddressResponse) {
    List<StatesItem> stateList = mailingAddressResponse.getStates();
    Address address = mailingAddressResponse.getAddress();

    if (address == null || address.getState() == null || CommonUtils.isListEmpty(stateList)) {
      return;
    }

    for (StatesItem stateItem : stateList) {
      if (address.getState().equals(stateItem.getValue())) {
        break;
      }
    }
  }

  private void notifyItemsChanged() {
    if (view.isViewAttached()) {
      view.setOffersCount(items.size());
      view.notifyDataSetChanged();
    }
  }

  private void handleBoostError(Throwable e, AugeoOfferModel offerModel) {
    // The list index is looked up so the row can be redrawn; offers no longer in the list are not
    // reverted.
    int offerIndex = getItems().indexOf(offerModel);
    // Except for an invalid-session response, a failed boost reverts the item to unactivated (1)
    // without animation; handleError still runs in every case.
    if (!isHttpSessionInValidResponse(e)) {
      if (offerIndex != -1) {
        offerModel.setBoostableStatus(1);
        offerModel.setAnimateBoostedItem(false);
        view.notifyItemChanged(offerIndex);
      }
    }
    handleError(view, e);
  }

  private void handleActivationResponse(AugeoActivationResponse response, AugeoOfferModel offerModel) {

    int offerIndex = getItems().indexOf(offerModel);
    if (offerIndex == -1) return;

    // Only an ACTIVE state marks the offer boosted with animation; any other state reverts it to
    // unactivated.
    if (response.getState().equals("ACTIVE")) {
      offerModel.setBoostableStatus(0);
      offerModel.setBoostItemTitle(buildBoostItemTitle(offerModel));
      offerModel.setAnimateBoostedItem(true);
    } else {
      offerModel.setBoostableStatus(1);
      offerModel.setAnimateBoostedItem(false);
    }
    trackBoostActivation();
    view.notifyItemChanged(offerIndex);
  }

  private void activateOffer(AugeoOfferModel offerModel) {
    // Offline, no request is made and the item returns to unactivated so the row resets.
    if (checkInternetConnection(view)) { //if connected
      view.showBoostProgress();
      getOfferApiHelper().getAugeoActivation(
        offerModel.getPartnerCode(),
        offerModel.getCardHolderId(),
        offerModel.getNetworkDealNumber()
      ).compose(SchedulerTransformers.flowableSchedulers()).subscribe(new SingleObserver<AugeoActivationResponse>() {
          @Override
          public void onSuccess(AugeoActivationResponse activationResponse) {
            if (!isAlive(view)) return;
            view.hideBoostProgress();
            handleActivationResponse(activationResponse, offerModel);
          }

          @Override
          public void onError(Throwable e) {
            if (!isAlive(view)) return;
            view.hideBoostProgress();
            handleBoostError(e, offerModel);
          }

          @Override
          public void onSubscribe(Disposable d) {
            // The request is tracked through addDisposable so it can be cancelled along with the
            // presenter's other work.
            addDisposable(d);
          }
        });
    } else {
      int offerIndex = getItems().indexOf(offerModel);
      if (offerIndex == -1) {
        return;
      }
      offerModel.setBoostableStatus(1);
      offerModel.setAnimateBoostedItem(false);
      view.notifyItemChanged(offerIndex);
    }
  }

  private void refreshOffers() {
    Location location = getLocation();
    DebugLogger.logDebug(TAG, "refreshOffersOnShopNow " + location + " " + zipCode);
    // The device location takes priority over the zip; with neither, nothing is reloaded.
    if (location != null) {
      resetPagination();
      loadOffersAtLocation(location);
    } else if (!TextUtils.isEmpty(getZipCode())) {
      resetPagination();
      reloadOffersByZip();
    }
  }

  private void sortItems(List<ListItem> items) {
    // Sorts the list in place with AugeoOfferUtils' comparator for the current sort code and for
    // whether a location is known.
    Collections.sort(items, AugeoOfferUtils.getOfferComparator(getFilterModel().getSortByFilterModel().getSortBy(), location != null));
  }

  private void resetPagination() {
    // 0 equals View.VISIBLE, so the filter bar is shown while the list is cleared.
    view.setFilterBarVisibility(0);
    // Clearing, rather than disposing, cancels pending page loads but lets new ones be added, so a
    // late page from the old filter cannot append to the reset list.
    disposables.clear();
    filterModel.setCurrentPage(0);
    view.resetScrollListener();
    clearItems();
  }

  private String getCreditAccountId() {
    return String.valueOf(CardUtils.getSelectedCard().getCreditAccountId());
  }

  private boolean isBoostFeatureEnabled() {
    // The cached flag is read only after checking that flag 64 is unset.
    return !AppStateFlags.isFlag64Set() && (Boolean) ObjectCache.getInstance().get("MORE_REWARDS_BOOST_FEATURE_FLAG");
  }

  private String getSortParam(int sortBy) {
    // Sort codes: 2 is DISTANCE, 3 is BOOSTED_OFFERS, and 1 or any other code is NAME.
    switch (sortBy) {
      case 2:
        return "DISTANCE";
      case 3:
        return "BOOSTED_OFFERS";
      default:
        return "NAME";
    }
  }

  private String getSortByLabel() {
    int sortByFilterModel = getFilterModel().getSortByFilterModel().getSortBy();
    // Label mapping mirrors getSortParam, except that unknown codes show the distance label while
    // the request sorts by name.
    switch (sortByFilterModel) {
      case 1:
        return getString(R.string.A_Z);
      case 3:
        return getString(R.string.boosted_offers);
      default:
        return getString(R.string.distance);
    }
  }

  private void onFilterResult(FilterResult filterResult) throws Exception {
    if (!isAlive(view))
      return;

    showFilteredItems(filterResult.getFilteredItemList());
  }

  private AugeoFilterModel.FilterModel getFilterModel() {
    return filterModel;
  }

  private void setLocationAvailable() {
    view.showLocationOffBanner(false);
  }

  private void setLocationUnavailable() {
    view.showLocationOffBanner(true);
  }

  private AugeoOfferModel asOfferModel(ListItem item) {
    return (AugeoOfferModel) item;
  }

  private boolean isLocationFilterChanged(AugeoFilterModel.LocationFilterModel locationFilterModel) {
    // Counts as changed when the zip differs from the billing zip or the radius is not the default
    // 50; e.g. billing zip with radius 25 is still a change.
    return !getFilterModel().getLocationFilterModel().getZipCodeBilling().equals(locationFilterModel.getZipCode())
      || locationFilterModel.getDistance() != 50;
  }

  private void resetCategoryFilter() {
    filterModel.setCurrentPage(0);
    // reset selected categories to show all offers
    filterModel.getCategoryFilterModel().getSelectedCategoryList().clear();
    filterModel.getCategoryFilterModel().getSelectedCategoryList()
      .addAll(filterModel.getCategoryFilterModel().getCategoryList());
    view.setCategoryFilterApplied(false);
    // Distance returns to 50, the default that isLocationFilterChanged compares against.
    filterModel.getLocationFilterModel().setDistance(50);
  }

  private Bundle buildLocationArguments() {
    Bundle filterParams = new Bundle();
    filterParams.putParcelable("SORT_BY_LOCATION", filterModel.getLocationFilterModel());
    return filterParams;
  }

  private Bundle buildSortByArguments() {
    Bundle sortByParams = new Bundle();
    // A copy holding only the sort code is sent, so the sort screen cannot change the presenter's
    // model directly.
    AugeoFilterModel.SortByFilterModel sortFilterModel = new AugeoFilterModel.SortByFilterModel();
    sortFilterModel.setSortBy(filterModel.getSortByFilterModel().getSortBy());
    sortByParams.putParcelable("SORT_BY_FILTER", sortFilterModel);
    return sortByParams;
  }

  private void applyCategoryFilterIfChanged() {

    // Equal lists leave filterModel untouched; otherwise the staged model replaces the category
    // filter and the applied flag is updated, without reloading.
    if (areListsEqual(filterModel.getCategoryFilterModel().getSelectedCategoryList(), categoryFilterModel.getSelectedCategoryList()))
      return;
    filterModel.setCategoryFilterModel(categoryFilterModel);
    view.setCategoryFilterApplied(categoryFilterModel.getCategoryList().size() != categoryFilterModel.getSelectedCategoryList().size());
  }

  //Utility methods
  private boolean areListsEqual(List<String> listOne, List<String> listTwo) {

    boolean listEqual = true;
    // Lists of different sizes are unequal. Otherwise both are sorted in place and compared
    // element by element, so order does not matter but duplicates do.
    if (listOne.size() != listTwo.size()) {
      return false;
    } else {
      Collections.sort(listOne);
      Collections.sort(listTwo);
      for (int index = 0; index < listOne.size(); index++) {
        if (!listOne.get(index).equals(listTwo.get(index))) {
          listEqual = false;
          break;
        }
      }
    }
    return listEqual;
  }

  private Bundle buildCategoryArguments() {
    Bundle categoryParams = new Bundle();
    // Copies both lists into a new model so edits in the category screen do not change filterModel
    // until onCategorySelected.
    AugeoFilterModel.CategoryFilterModel categoryFilterModel = new AugeoFilterModel.CategoryFilterModel();
    categoryFilterModel.getCategoryList().addAll(filterModel.getCategoryFilterModel().getCategoryList());
    categoryFilterModel.getSelectedCategoryList().addAll(filterModel.getCategoryFilterModel().getSelectedCategoryList());
    categoryParams.putParcelable("SORT_BY_CATEGORY", categoryFilterModel);
    // The launch category is passed separately so the category screen can show it as selected.
    if (hasSelectedCategory) {
      categoryParams.putString("selectedCategory", selectedCategoryName);
    }
    return categoryParams;
  }

  private void clearCategorySelection() {
    selectedCategoryName = "";
    hasSelectedCategory = false;
    selectedCategoryApiName = "";
  }

  public AugeoCardHolderResponse getCardHolderResponse() {
    return cardHolderResponse;
  }

  /**
   * Set Card holder model for further use.
   */
  public void setCardHolderResponse(AugeoCardHolderResponse cardHolderResponse) {
    this.cardHolderResponse = cardHolderResponse;
  }

  private DisposableSingleObserver<List<ListItem>> createItemsObserver() {

    DisposableSingleObserver<List<ListItem>> itemsObserver = new DisposableSingleObserver<List<ListItem>>() {
      @Override
      public void onSuccess(List<ListItem> listItems) {
        // Results that arrive after the view has gone are dropped.
        if (isAlive(view))
          onOffersLoaded(listItems);
      }

      @Override
      public void onError(Throwable e) {
        DebugLogger.logInfo(TAG, "Error " + e);
        // On failure the list stays visible with whatever pages are already loaded, and the view
        // is told the load failed.
        if (view == null || !view.isViewAttached()) return;
        view.hideProgressBar();
        clearBoostFlags();
        setListVisibility(View.VISIBLE);
        handleErrorOtherThanServiceUnavailable(view, e);
        view.onOffersLoadFailed();
      }
    };
    // Tracked in disposables so resetPagination and releaseResources can cancel it.
    disposables.add(itemsObserver);
    return itemsObserver;

  }

  private DisposableSingleObserver<MailingAddressResponse> createAddressObserver() {
    DisposableSingleObserver<MailingAddressResponse> addressObserver = new DisposableSingleObserver<MailingAddressResponse>() {
      @Override
      public void onSuccess(MailingAddressResponse mailingAddressResponse) {
        DebugLogger.logDebug(TAG, "onSuccess of address " + mailingAddressResponse);
        if (view.isViewAttached()) {
          if (mailingAddressResponse != null &&
            mailingAddressResponse.getAddress() != null) {
            AugeoFilterModel.LocationFilterModel locationFilterModel = getFilterModel().getLocationFilterModel();
            // The billing zip and city are always stored; they are the fallback location for
            // applyDefaultLocationFilter and isLocationFilterChanged.
            locationFilterModel.setZipCodeBilling(mailingAddressResponse.getAddress().getZipCode());
            locationFilterModel.setBillingPlace(CommonUtils.toTitleCase(mailingAddressResponse.getAddress().getCity()));
            // Without permission or location services, the billing zip also becomes the active zip
            // and place, so the next zip load uses it.
            if (!hasLocationPermission() || !isLocationServiceEnabled()) {
              setZipCode(mailingAddressResponse.getAddress().getZipCode());
              locationFilterModel.setPlace(locationFilterModel.getBillingPlace());
              locationFilterModel.setZipCode(mailingAddressResponse.getAddress().getZipCode());
              view.setPlace(locationFilterModel.getPlace());
            }
          }
        }
      }

      @Override
      public void onError(Throwable e) {
        DebugLogger.logInfo(TAG, getString(R.string.error) + e);
        if (!view.isViewAttached()) {
          return;
        }
        handleError(view, e);
      }
    };
    addDisposable(addressObserver);
    return addressObserver;
  }
}

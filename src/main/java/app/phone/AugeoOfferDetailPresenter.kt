package app.phone

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoActivationResponse
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoStoreAddress
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.CommonUtils
import com.google.android.gms.maps.model.LatLng
import common.result.ListItem
import app.offer.map.AugeoOfferListView
import app.offer.map.AugeoOfferMapView
import app.logging.AppPreferences
import app.logging.EventBus
import app.logging.SchedulerTransformers
import io.reactivex.disposables.Disposable
import io.reactivex.SingleObserver
import offer.OfferLocation
import offer.OfferTitle
import offer.OfferType
import java.util.ArrayList

class AugeoOfferDetailPresenter(application: Application, val view: AugeoOfferListView) : ParentPresenter(application),
    AugeoOfferMapView {

    private lateinit var augeoOfferModel: AugeoOfferModel
    /**
     * Row order is OfferTitle first, then an optional offer type row, then the details row.
     */
    private val boostItems = ArrayList<ListItem>()
    private val storeLocations = ArrayList<OfferLocation>()
    private var selectedPosition: Int = 0

    override fun getOfferCategories(): MutableList<ListItem> {
        return boostItems
    }

    override fun launchIntent(intent: Intent) {
        // The model is loaded only when the extra is present. Otherwise augeoOfferModel stays
        // uninitialised, and the methods that read it will throw.
        if (intent.getParcelableExtra<AugeoOfferModel>("augeoOfferModel") != null) {
            augeoOfferModel = intent.getParcelableExtra("augeoOfferModel") ?: AugeoOfferModel()
            view.showOfferSummary(augeoOfferModel)
            // Detail items are built before the store locations are added. createStoreLocation
            // reads selectedPosition, which is still 0, so the first store is styled as selected.
            buildOfferDetails()
            addStoreLocations(augeoOfferModel.storeLocationsAddress, augeoOfferModel.awardUsageType)
        }
    }

    override fun showOfferDetail(augeoOfferModel: AugeoOfferModel) {
        if (!view.isViewAttached()) return

        // TextUtils.isEmpty treats null as empty, so a missing merchantWebsite hides this view.
        if (!TextUtils.isEmpty(augeoOfferModel.merchantWebsite)) {
            view.showOfferError(View.VISIBLE)
        } else {
            view.showOfferError(View.GONE)
        }
    }

    override fun getOffers(): ArrayList<OfferLocation> {
        return storeLocations
    }

    /**
     * function that returns the index of the store location at the given coordinates, or 0 if none matches
     */
    override fun indexOfLocation(latLng: LatLng): Int {
        // Matches by exact LatLng equality. Coordinates that match no store fall back to index 0,
        // the first store.
        for (i in 0 until getOffers().size) {
            if (getOffers()[i].latLng == latLng) {
                return i
            }
        }
        return 0
    }

    override fun getCurrentLocation(): LatLng {
        // Requires at least one store location and selectedPosition within range, or the list
        // access throws.
        return LatLng(
            storeLocations[selectedPosition].latLng.latitude,
            storeLocations[selectedPosition].latLng.longitude
        )
    }

    override fun showSelectedOffer(model: OfferLocation) {

        // Create a Uri from an intent string. Use the result to create an Intent.
        // Symbol "q=" searches for the merchant name and store address at the given coordinates
        var mapUri = Uri.parse(
            String.format(
                "geo:%s,%s?q=%s", model.latLng.latitude, model.latLng.longitude,
                Uri.encode(String.format("%s %s", augeoOfferModel.merchantName, model.address)),
            )
        )

        val mapIntent = Intent(Intent.ACTION_VIEW, mapUri)
        view.launchDetailIntent(mapIntent)
    }

    override fun onRefresh2() {
        dispose()
    }

    /**
     * function that lets the view react depending on whether shop now was clicked
     */
    override fun hideProgress() {
        if (AppPreferences.getBoolean("IS_SHOP_NOW_CLICKED")) {
            view.hideEmptyState()
        } else {
            view.showEmptyState()
        }
    }

    /**
     * function that selects the first item in the view
     */
    private fun showLocationsView() {
        view.selectOffer(0)
    }

    override fun updateOfferCount(position: Int) {
        // Sets the selection before restyling the list, then dismisses the offer list.
        selectedPosition = position
        setupSelectedItem()
        view.dismissOffers()
    }

    /**
     * function that starts the boost request when the selected item is an offer title
     */
    override fun onOptionSelected(position: Int) {
        // Only an OfferTitle row starts a boost. buildBoostItems puts it at index 0, ahead of the
        // offer type and details rows.
        if (boostItems[position] is OfferTitle) {
            startBoost(position)
        }
    }

    /**
     * function that requests boost activation, hides progress bar and calls handle boost methods
     */
    private fun startBoost(position: Int) {
        // request the activation api when network is available
        if (checkInternetAndStartProgress(view)) {
            // The disposable is registered so onRefresh2() can cancel this request;
            // callbacks touch the view only while isAlive(view) holds.
            offerApiHelper.getAugeoActivation(
                augeoOfferModel.partnerCode,
                augeoOfferModel.cardHolderId, augeoOfferModel.networkDealNumber
            ).compose(SchedulerTransformers.flowableSchedulers())
                .subscribe(object : SingleObserver<AugeoActivationResponse> {
                    override fun onSubscribe(d: Disposable) {
                        addDisposable(d)
                    }

                    override fun onSuccess(augeoActivationResponse: AugeoActivationResponse) {
                        if (isAlive(view)) {
                            view.hideProgressBar()
                            handleBoostResponse(augeoActivationResponse, position)
                        }
                    }

                    override fun onError(t: Throwable) {
                        if (isAlive(view)) {
                            view.hideProgressBar()
                            handleBoostError(t, position)
                        }
                    }
                })
        } else {
            // if network not available then set the offer back to boostable state and reset the slider
            // so that boost is not executed when no network
            val offerTitle = boostItems[position]
            // checking if item is offer title as select item can be only offer title
            if (offerTitle is OfferTitle) {
                // Without a network the slider goes back to boostable (1) with no animation, so
                // the row does not stay in a boosted state.
                offerTitle.boostableStatus = 1
                offerTitle.animateBoostedItem = false
                view.updateSelection(position)
            }
        }
    }

    /**
     * function that adds store locations to list
     *
     * @param track store addresses
     * @param usageType type
     */
    private fun addStoreLocations(track: List<AugeoStoreAddress>?, usageType: String) {
        // add each location to list
        if (track != null) {
            for (i in track.indices) {
                val storeAddress = createStoreLocation(track[i], usageType, i, track.size)
                storeLocations.add(storeAddress)
            }
        }
        // With a null or empty address list nothing is selected and showOffers is never called.
        if (!CommonUtils.isListEmpty(storeLocations)) {
            updateOfferCount(0)
            view.showOffers(storeLocations)
        }
    }

    /**
     * function that prepares store location model
     *
     * @param storeAddress       address
     * @param usageType          type
     * @param currentStoreNumber index
     * @param totalStore         total stores
     * @return model
     */
    private fun createStoreLocation(
        storeAddress: AugeoStoreAddress, usageType: String, currentStoreNumber: Int,
        totalStore: Int,
    ): OfferLocation {
        return OfferLocation(
            storeAddress.storeAddress, CommonUtils.roundToOneDecimal(storeAddress.storeDistance).toDouble(), usageType !=
                getString(R.string.onine),
            LatLng(storeAddress.latitude, storeAddress.longitude), if (totalStore <= 1) "" else
                (currentStoreNumber + 1).toString(),
            getMarkerDrawable(totalStore, currentStoreNumber), if (selectedPosition == currentStoreNumber)
                R.color.white_color else R.color.default_text_blue_color, if (selectedPosition == currentStoreNumber)
                View.VISIBLE else
                View.GONE,
        )
    }

    private fun getMarkerDrawable(totalStores: Int, currentStore: Int): Int {
        // A lone store always gets location_point_single, whether or not it is selected.
        return if (totalStores <= 1) {
            R.drawable.location_point_single
        } else {
            if (selectedPosition == currentStore) R.drawable.location_point else R.drawable.location_point_border
        }
    }

    /**
     * method that builds offer details data
     */
    private fun buildOfferDetails() {
        // Add all the details like offer title, title and detail here
        // Use the addDetailItem for each of detail item
        buildBoostItems()
        // Build offer type
        if (augeoOfferModel.awardUsageType == getString(R.string.both)) {
            addDetailItem(application.getString(R.string.offer_type), getString(R.string.in_store_online))
        } else if (augeoOfferModel.awardUsageType == getString(R.string.instore)) {
            addDetailItem(application.getString(R.string.offer_type), getString(R.string.in_store))
        } else if (augeoOfferModel.awardUsageType == getString(R.string.onine)) {
            addDetailItem(application.getString(R.string.offer_type), getString(R.string.online))
        }
        // add the full reward details
        addDetailItem(application.getString(R.string.details), augeoOfferModel.fullRewardDetails)
        showLocationsView()
    }

    /**
     * function that add item to list view ArrayList used to bind with recycler
     */
    private fun addDetailItem(title: String, detail: String?) {
        val offer = OfferType()
        offer.title = title
        offer.detail = detail
        boostItems.add(offer)
    }

    /**
     * function builds boost items and adds it to list
     */
    private fun buildBoostItems() {
        val offerTitle = OfferTitle()
        offerTitle.title = augeoOfferModel.merchantName
        offerTitle.offer = augeoOfferModel.headline
        offerTitle.logo = augeoOfferModel.merchantLogoSmallUrl
        offerTitle.boostableStatus = augeoOfferModel.boostableStatus
        offerTitle.boostItemTitle = getBoostTitle(augeoOfferModel)
        boostItems.add(offerTitle)
    }

    /**
     * function to get boost title; status 1 is boostable, status 0 is boosted
     *
     * @param augeoOfferModel offer model
     * @return string
     */
    private fun getBoostTitle(augeoOfferModel: AugeoOfferModel): String {
        val amount = AppUtils.formatAmountByType(augeoOfferModel.activatedAmount, augeoOfferModel.awardAmountType)
        // Status 1 gives the slide-to-boost text and 0 gives the boosted text. Any other value
        // gives an empty title.
        return when (augeoOfferModel.boostableStatus) {
            1 ->
                String.format(
                    getString(R.string.slide_to_boost_text),
                    amount,
                )

            0 ->
                String.format(
                    getString(R.string.boosted_to_text),
                    amount,
                )

            else -> ""
        }
    }

    /**
     * function to handle boost error
     *
     * @param throwable error
     */
    private fun handleBoostError(throwable: Throwable, position: Int) {
        val offerTitle = boostItems[position] as? OfferTitle
        // if its not a session invalid error that means it will not re render and current app state will be maintained
        if (!isHttpSessionInValidResponse(throwable)) {
            // set the item back to boostable state
            offerTitle?.boostableStatus = 1
            offerTitle?.animateBoostedItem = false
            if (offerTitle != null) {
                view.updateSelection(position)
            }
        }
        handleError(view, throwable)
    }

    /**
     * function that handle boost response
     *
     * @param response activation response
     */
    private fun handleBoostResponse(response: AugeoActivationResponse, position: Int) {
        val offerTitle = boostItems[position] as? OfferTitle
        // Analytics are recorded for every activation response, including ones whose state is not
        // "ACTIVE".
        showBoostDialog()
        if (response.state == "ACTIVE") {
            augeoOfferModel.boostableStatus = 0
            offerTitle?.boostableStatus = 0
            offerTitle?.boostItemTitle = getBoostTitle(augeoOfferModel)
            // animateBoostedItem set to true applies the boost animation
            offerTitle?.animateBoostedItem = true
            if (offerTitle != null) {
                view.updateSelection(position)
            }
            // Posts the updated model with boostableStatus 0 so other subscribers see the offer as
            // boosted.
            EventBus.post(augeoOfferModel)
        } else {
            // otherwise the item is set back to boostable
            offerTitle?.boostableStatus = 1
            offerTitle?.animateBoostedItem = false
            if (offerTitle != null) {
                view.updateSelection(position)
            }
        }
    }

    /**
     * function that tracks the boost offer action in analytics
     */
    private fun showBoostDialog() {
        AnalyticsHelper.trackAction(
            application,
            getString(R.string.sub_category_more_rewards_),
            getString(R.string.sub_sub_category_boostable_offer_details),
            getString(R.string.sub_sub_category_boost_offer),
        )
    }

    private fun setupSelectedItem() {
        for (i in 0 until storeLocations.size) {
            storeLocations[i].apply {
                // Re-applies the same selection styling as createStoreLocation, so only the entry
                // at selectedPosition gets the selected marker, white id colour and visible top
                // banner.
                locationBackground = getMarkerDrawable(storeLocations.size, i)
                locationIdColor = if (selectedPosition == i) R.color.white_color else R.color.default_text_blue_color
                topBannerVisibility = if (selectedPosition == i) View.VISIBLE else View.GONE
            }
        }
    }
}

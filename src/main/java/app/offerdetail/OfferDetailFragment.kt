/*
 * Shows one offer's detail screen: a list of offer categories, a Google map with one custom marker
 * per offer location, and a swipeable pager of location cards. A presenter built in onViewCreated
 * reads the activity's intent and then drives the screen by calling back into the view methods
 * here, such as showOffers, showOfferSummary and dismissOffers. Map markers and the pager stay in
 * step in both directions: tapping a marker scrolls the pager, and selecting a page is reported to
 * the presenter. The map view gets its lifecycle calls only when the presenter has offers, which
 * matches the only case in which it was created. Views are looked up through a per-fragment cache
 * that is emptied when the view is destroyed.
 */
package app.offerdetail

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.augeo.offer.viewholder.LocationViewPager
import com.raldevan.mobile.phase2.augeo.offerdetail.viewholder.CustomMapView
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew
import com.raldevan.mobile.ui.web.WebActivity
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.ExternalLinkHelper
import com.raldevan.mobile.utils.PermissionUtils
import com.raldevan.mobile.views.OpenSansTextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions

import app.logging.AppPreferences
import app.offer.map.AugeoOfferListView
import app.offer.map.AugeoOfferMapView
import app.offerdetail.adapter.OfferDetailAdapter
import app.offers4.OfferDetailPagerAdapter
import app.callback2.ResultCallback
import app.phone.AugeoOfferDetailPresenter
import tracing.ClickTracer
import app.ui.base2.BaseWebFragment
import offer.OfferLocation

class OfferDetailFragment : BaseWebFragment(), AugeoOfferListView, ResultCallback,
    ExternalLinkHelper.ExternalLinkListener, ViewPager.OnPageChangeListener, OnMapReadyCallback {

    /**
     * Assigned in onViewCreated, so the lifecycle methods below that read it assume the view has
     * been created.
     */
    private lateinit var presenter: AugeoOfferMapView
    private var offerAdapter: OfferDetailAdapter? = null
    /**
     * Null until showOfferSummary stores the merchant site; the two empty-state methods pass it on
     * to the link dialog or the web page.
     */
    private var merchantWebsite: String? = null
    private var pagerAdapter: PagerAdapter? = null
    /**
     * Set only once onMapReady runs, so dismissOffers and onCancel6 redraw nothing before the map
     * is ready.
     */
    private var googleMap: GoogleMap? = null
    private lateinit var customMapView: CustomMapView
    /**
     * The margin and padding values are raw pixels handed to the pager's pageMargin and setPadding
     * in showOffers.
     */
    private val pageMargin: Int = 40
    private val pagePaddingRight: Int = 200
    private val pagePaddingLeft: Int = 60
    private val pagePaddingSingle: Int = 60
    /**
     * The pager keeps this many pages alive on each side of the current page.
     */
    private val offscreenPageLimit: Int = 2

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        return inflater.inflate(R.layout.fragment_offer_detail_new, container, false)
    }

    /**
     * Create MapMarker
     * @param location OfferLocation
     * @param context Context
     *
     */
    private fun createMarkerIcon(context: Context?, location: OfferLocation): Bitmap {
        // The cast to Activity further down means the context must be the hosting activity.
        val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val customMarkerView: View = inflater.inflate(R.layout.item_map_icon, null)
        val markerImageView = customMarkerView.findViewById(ViewIds.markerImage) as ImageView?
        markerImageView?.setImageResource(location.locationBackground)
        val markerCount = customMarkerView.findViewById(ViewIds.markerLabel) as OpenSansTextView?
        markerCount?.text = location.locationId
        markerCount?.setTextColor(getColorCompat(location.locationIdColor))
        val displayMetrics = DisplayMetrics()
        (context as Activity).windowManager.defaultDisplay
                .getMetrics(displayMetrics)
        // The view is measured against the full display size and then drawn into an ARGB_8888
        // bitmap of its measured width and height, which becomes the marker icon.
        customMarkerView.layoutParams = ViewGroup.LayoutParams(52, ViewGroup.LayoutParams.WRAP_CONTENT)
        customMarkerView.measure(displayMetrics.widthPixels, displayMetrics.heightPixels)
        customMarkerView.layout(0, 0, displayMetrics.widthPixels, displayMetrics.heightPixels)
        val returnedBitmap = Bitmap.createBitmap(customMarkerView.measuredWidth, customMarkerView
                .measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(returnedBitmap)
        customMarkerView.draw(canvas)
        return returnedBitmap
    }

    companion object {
        /**
         * The bundle becomes the fragment's arguments; moveToCurrentLocation later reads the
         * "current Location" entry from it.
         */
        fun newInstance(bundle: Bundle): OfferDetailFragment {
            val fragment = OfferDetailFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews(view)

        // The presenter gets the activity intent before setupOfferList, so the category list is
        // built only after the intent has been passed in.
        presenter = AugeoOfferDetailPresenter(app, this)
        val intentGet = requireActivity().intent
        presenter.launchIntent(intentGet)
        setupOfferList()
        customMapView = view.findViewById(R.id.maps)

        (findCachedView(R.id.button_shop) as Button)
                .setOnClickListener(shopNowClickListener)
        (findCachedView(ViewIds.layoutTerms) as LinearLayout)
                .setOnClickListener { traceTermsClick(it) }
        (findCachedView(ViewIds.imageMyLocation) as ImageView)
                .setOnClickListener { traceLocationClick(it) }
        // The map view is created, made visible and asked for its map only when there are offers;
        // onMapReady then draws the markers.
        if (presenter.getOffers().isNotEmpty()) {
            customMapView.onCreate(savedInstanceState)
            customMapView.getMapAsync(this)
            customMapView.visibility = View.VISIBLE
            (findCachedView(ViewIds.layoutMap) as RelativeLayout).visibility = View.VISIBLE
        }
        // With exactly one offer the results-count label is hidden.
        if (presenter.getOffers().size == 1) {
            (findCachedView(ViewIds.textResultsCount) as OpenSansTextView).visibility = View.GONE
        }
    }

    override fun onResume() {
        super.onResume()
        // Each lifecycle forwarder checks the same non-empty condition as onViewCreated, so the
        // map view gets calls only if it got onCreate.
        if (presenter.getOffers().isNotEmpty()) {
            customMapView.onResume()
        }
    }

    override fun onStart() {
        super.onStart()
        if (presenter.getOffers().isNotEmpty()) {
            customMapView.onStart()
        }
    }

    override fun onPause() {
        // The map view is paused and stopped before the superclass call, the reverse of the start
        // and resume order.
        if (presenter.getOffers().isNotEmpty()) {
            customMapView.onPause()
        }
        super.onPause()
    }

    override fun onStop() {
        if (presenter.getOffers().isNotEmpty()) {
            customMapView.onStop()
        }
        super.onStop()
    }

    override fun onDestroyView() {
        if (presenter.getOffers().isNotEmpty()) {
            // The isInitialized check keeps onDestroyView from throwing if the map view was never
            // assigned.
            if (::customMapView.isInitialized) {
                customMapView.onDestroy()
            }
        }
        presenter.onRefresh2()
        super.onDestroyView()
        // The cache is emptied after the superclass call, so views from the destroyed hierarchy
        // are not returned the next time the view is created.
        clearViewCache()
    }

    /**
     * Setup recyclerview
     */
    private fun setupOfferList() {
        val offerCategories = presenter.getOfferCategories()
        // The adapter shares the presenter, and updateSelection later refreshes single rows in it
        // by position.
        offerAdapter = OfferDetailAdapter(offerCategories, presenter)
        val recyclerView: RecyclerView? = findCachedView(ViewIds.recyclerOffers) as RecyclerView?
        recyclerView?.layoutManager = LinearLayoutManager(context)
        recyclerView?.adapter = offerAdapter
    }

    /**
     * Each click handler runs between ClickTracer enter and exit calls, and the finally block
     * ensures the exit call is made even if the handler throws.
     */
    private val shopNowClickListener = View.OnClickListener {
        ClickTracer.onClickEnter(it)
        try {
            handleShopButtonClick(it)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun handleShopButtonClick(view: View) {
        // Only the shop button's id is handled; clicks from any other view do nothing.
        when (view.id) {
            R.id.button_shop -> openShopNow()
        }
    }

    private fun traceTermsClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleTermsClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun traceLocationClick(view: View) {
        ClickTracer.onClickEnter(view)
        try {
            handleLocationClick(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    /**
     * Check if location is enable or not
     * @param currentLocationManager LocationManager
     */
    private fun isGpsEnabled(currentLocationManager: LocationManager): Boolean {
        return currentLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * Check if the network location provider is enabled
     * @param currentLocationManager LocationManager
     */
    private fun isNetworkEnabled(currentLocationManager: LocationManager): Boolean {
        return currentLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * check if location is available or not
     */
    private fun isLocationAvailable(): Boolean {
        // Location counts as available when the service exists and either the GPS or the network
        // provider is enabled.
        val currentLocationManager =
            app.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return currentLocationManager != null &&
                (isGpsEnabled(currentLocationManager) || isNetworkEnabled(currentLocationManager))
    }

    /**
     * open Intent to openWebPage
     * @param title String
     * @param url String
     */
    private fun openWebPage(title: String, url: String?) {
        val intent = Intent(context, WebActivity::class.java)
        intent.putExtra("web_url", url)
        intent.putExtra("title", title)
        // Each extra is read by WebActivity under these exact keys.
        intent.putExtra("web prefix not required", true)
        startActivity(intent)
    }

    /**
     * Zoom the camera to the offers' map centre and listen for marker taps
     */
    private fun moveCameraToOffers() {
        // Zoom 13 is centred on the presenter's current location; onMapReady schedules this call
        // from the map-loaded callback, so it runs after the map has rendered.
        googleMap!!.animateCamera(CameraUpdateFactory.newLatLngZoom(presenter.getCurrentLocation(), 13f))
        googleMap!!.setOnMarkerClickListener { it -> onMarkerSelected(it) }
    }

    /**
     * Handle marker selection
     */
    private fun onMarkerSelected(marker: Marker): Boolean {
        val pager = findCachedView(ViewIds.locationPager) as LocationViewPager
        // The presenter maps the marker's coordinates to a pager index; the smooth scroll then
        // fires onPageSelected, which reports the new position back to the presenter.
        val index = presenter.indexOfLocation(marker.position)
        pager.setCurrentItem(index, true)
        // Returning false tells Google Maps not to treat the tap as consumed, so its default
        // marker behaviour still runs.
        return false
    }

    /**
     * Move camera to current location
     */
    private fun moveToCurrentLocation() {
        // Reads the location placed in the arguments bundle given to newInstance, not a fresh
        // device fix.
        val location = arguments?.get("current Location") as Location
        googleMap!!.animateCamera(
                CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 13f))
    }

    /**
     * Records the analytics event and the step, then hides the presenter's progress; the page
     * itself is opened elsewhere.
     */
    private fun openShopNow() {
        val subSubSubCategory = getString(R.string.sub_sub_sub_category_shop_now)
        val pageName = getString(R.string.page_name_more_rewards_shop_now)
        trackDetailEvent(subSubSubCategory, pageName)
        showStep(R.string.ua_offer_details_shop_now)
        presenter.hideProgress()
    }

    private fun showTermsPage() {
        val subSubSubCategory = getString(R.string.sub_sub_sub_category_terms_conditions)
        val pageName = getString(R.string.page_name_more_rewards_terms_condition)
        trackDetailEvent(subSubSubCategory, pageName)
        showStep(R.string.ua_offer_details_terms_and_conditions)

        // The terms page opens only while the fragment is attached to an activity.
        activity?.let {
            val intent = Intent(activity, WebActivityNew::class.java)
            intent.putExtra("URL",
                "https://rewards.offers.example/portal/edo/static/terms")
            intent.putExtra("ToolBar", getString(R.string.header_terms_and_condition))
            startActivity(intent)
        }
    }

    private fun handleTermsClick(titleTemp: View) {
        showTermsPage()
    }

    private fun handleLocationClick(titleTemp: View) {
        moveToCurrentLocation()
    }

    /**
     * Track Offer Detail Page
     * @param subSubSubCategory String
     * @param pageName String
     */
    private fun trackDetailEvent(subSubSubCategory: String, pageName: String) {
        // Category and the first two sub-categories are fixed; only the last sub-category and the
        // page name change for each action.
        AnalyticsHelper.trackStateWithSubCategories(app,
            getString(R.string.category),
            getString(R.string.sub_sub_category_more_rewards),
            getString(R.string.sub_sub_category_offers_details),
            subSubSubCategory,
            pageName)
    }

    override fun onCancel() {
    }

    /**
     * Location cards in the pager call back here when one is chosen, and the presenter handles the
     * selection.
     */
    override fun onResult(model: OfferLocation) {
        presenter.showSelectedOffer(model)
    }

    /**
     * Analytics and the step are recorded before the presenter's prepared intent is started.
     */
    override fun launchDetailIntent(intent: Intent) {
        val subSubSubCategory = getString(R.string.sub_sub_sub_category_location)
        val pageName = getString(R.string.page_name_more_rewards_location)
        trackDetailEvent(subSubSubCategory, pageName)
        showStep(R.string.ua_offer_details_location)
        startActivity(intent)
    }

    override fun showEmptyState() {
        // Before leaving the app, asks the user to confirm through the external-link dialog;
        // confirming leads to onConfirm.
        ExternalLinkHelper.showExternalLinkDialog(baseActivity, this, merchantWebsite,
            getString(R.string.credit_one),
            getString(R.string.leaving_app_for_augeo_discounts))
    }

    override fun onConfirm(title: String, url: String) {
        // Sets the shop-now flag in preferences before the web page opens.
        AppPreferences.putBoolean2("IS_SHOP_NOW_CLICKED", true)
        openWebPage(title, url)
    }

    override fun hideEmptyState() {
        // Opens the merchant site directly, without the confirmation dialog.
        openWebPage(getString(R.string.credit_one), merchantWebsite)
    }

    /**
     * onMapReady also runs again from dismissOffers and onCancel6. Each run clears the map, adds one
     * marker per offer and re-registers the load callback.
     */
    @SuppressLint
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        val hasPermission = PermissionUtils.hasLocationPermission(app)

        // The my-location layer is turned on only when permission is granted and a provider is on;
        // the built-in button is hidden and the custom image, which calls moveToCurrentLocation,
        // is shown instead.
        if (hasPermission && isLocationAvailable()) {
            this.googleMap?.isMyLocationEnabled = true
            val uiSettings = this.googleMap?.uiSettings
            uiSettings?.isMyLocationButtonEnabled = false
            val locationBtn = findCachedView(ViewIds.imageMyLocation) as ImageView
            locationBtn.visibility = View.VISIBLE
        }
        val count = findCachedView(ViewIds.textResultsCount) as OpenSansTextView
        val offerList: String = getString(R.string.results)
        // The results format string is filled with the offer count as text, for example "3" for
        // three offers.
        val formattedText = String.format(offerList, presenter.getOffers().size.toString())
        count.text = formattedText

        // Clearing first keeps repeated runs from stacking duplicate markers.
        this.googleMap?.clear()
        presenter.getOffers().forEach {
            this.googleMap?.addMarker(MarkerOptions().position(it.latLng)
                .icon(BitmapDescriptorFactory.fromBitmap(createMarkerIcon(context, it))))
        }
        this.googleMap?.setOnMapLoadedCallback { moveCameraToOffers() }
    }

    /**
     * The presenter passes a View visibility constant, which is applied directly to the terms
     * layout.
     */
    override fun selectOffer(visible: Int) {
        val detailSpecifyLayout = findCachedView(ViewIds.layoutTerms) as LinearLayout
        detailSpecifyLayout.visibility = visible
    }

    /**
     * A new pager adapter is built on each call, wrapping the given locations and calling back to
     * this fragment.
     */
    override fun showOffers(items: List<OfferLocation>) {
        pagerAdapter = OfferDetailPagerAdapter(context = context,
            items = items, callback = this)
        (findCachedView(ViewIds.locationPager) as LocationViewPager).offscreenPageLimit = offscreenPageLimit
        (findCachedView(ViewIds.locationPager) as LocationViewPager).pageMargin = pageMargin
        // One offer gets equal 60 px padding on both sides; several offers get 60 px on the left
        // and 200 px on the right, so part of the next card shows.
        if (presenter.getOffers().size == 1) {
            (findCachedView(ViewIds.locationPager) as LocationViewPager).setPadding(pagePaddingSingle, 0, pagePaddingSingle, 0)
        } else {
            (findCachedView(ViewIds.locationPager) as LocationViewPager).setPadding(pagePaddingLeft, 0, pagePaddingRight, 0)
        }
        (findCachedView(ViewIds.locationPager) as LocationViewPager).addOnPageChangeListener(this@OfferDetailFragment)
        (findCachedView(ViewIds.locationPager) as LocationViewPager).adapter = pagerAdapter
        (findCachedView(ViewIds.locationPager) as LocationViewPager).setCurrentItem(0, true)
        (findCachedView(ViewIds.locationPager) as LocationViewPager).visibility = View.VISIBLE
    }

    override fun showOfferSummary(augeoOfferModel: AugeoOfferModel) {
        // The merchant website is kept so the empty-state methods can open it later.
        presenter.showOfferDetail(augeoOfferModel)
        merchantWebsite = augeoOfferModel.merchantWebsite
    }

    override fun showOfferError(errorCode: Int) {
        // The error code also serves as the shop button's visibility; when it is 8, the scroll
        // container's margins are reset to zero.
        if (errorCode == 8) {
            val scrollingContainer =
                    findCachedView(ViewIds.scrollContainer) as NestedScrollView
            val params = scrollingContainer.layoutParams
            (params as RelativeLayout.LayoutParams).setMargins(0, 0, 0, 0)
        }
        val button = findCachedView(R.id.button_shop) as Button
        button.visibility = errorCode
    }

    override fun updateSelection(position: Int) {
        // Redraws only the category row at the given position.
        offerAdapter?.notifyItemChanged(position)
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Refreshes the pager's pages, then reruns onMapReady to redraw markers if the map is ready.
     */
    override fun dismissOffers() {
        pagerAdapter?.notifyDataSetChanged()
        googleMap?.let {
            onMapReady(it)
        }
    }

    override fun onCancel6() {
        googleMap?.let {
            onMapReady(it)
        }
    }

    /**
     * A view is cached only when found; an id that is missing, or a call made while there is no
     * view, returns null and caches nothing, so a later call looks it up again.
     */
    override fun findCachedView(temp: Int): View? {
        if (viewCache[temp] == null) {
            view?.let {
                val cached = it.findViewById<View?>(temp)
                cached?.let { view ->
                    viewCache[temp] = view
                    return view
                }
            }
            return null
        } else {
            return viewCache[temp]
        }
    }

    /**
     * The map is keyed by view id and is emptied in onDestroyView through clearViewCache.
     */
    private val viewCache = mutableMapOf<Int, View?>()

    override fun onPageScrolled(position: Int, positionOffset: Float,
                                positionOffsetPixels: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageSelected(position: Int) {
        ClickTracer.onPageSelectedEnter(position)
        try {
            // The selected page position is passed to the presenter inside the same trace
            // enter/exit pattern used for clicks.
            presenter.updateOfferCount(position)
        } finally {
            ClickTracer.onPageSelectedExit()
        }
    }
}

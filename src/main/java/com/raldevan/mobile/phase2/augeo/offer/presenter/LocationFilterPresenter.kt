/*
 * Keeps one location filter (zip code, distance, coordinates, place, current-location flag and
 * billing fallback) in step with a location view, and hands it back when the user is done. A
 * saved-state restore or a device fix fills the shared filterModel and currentZipCode. The
 * position methods map list positions to four distance bands and radius values. onDoneClick then
 * decides which zip and place to report. The locationRequested flag links the two paths: once
 * showPermissionRationale sets it, the next accepted fix in onLocationChanged calls onDoneClick
 * itself.
 */
package com.raldevan.mobile.phase2.augeo.offer.presenter

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.TextUtils
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.logging.DebugLogger
import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.utils.GpsLocationManager
import com.raldevan.mobile.utils.PermissionUtils
import com.google.android.gms.common.api.ResolvableApiException
import offer.views.contracts.LocationFilterView
import offer.views.contracts.PermissionView

/**
 * Registers itself for location updates and unregisters after the first fix it accepts, or when
 * its view is destroyed.
 */
class LocationFilterPresenter constructor(val view: LocationFilterView,
                                          private val context: Context) : PermissionView, LocationListener {

    /**
     * Set only by showPermissionRationale when it must wait for a fix, and never cleared here.
     * Every later accepted fix therefore also finishes via onDoneClick, and applyDistance reads it
     * to decide whether to show the radius.
     */
    private var locationRequested: Boolean = false
    /**
     * Mutable filter shared by every method; restoreState copies saved values into this same
     * instance field by field instead of replacing it.
     */
    private var filterModel: AugeoFilterModel.LocationFilterModel = AugeoFilterModel.LocationFilterModel()
    /**
     * Postal code derived from the last known coordinates; it stays empty until restoreState or
     * onLocationChanged fills it. showError only recomputes isCurrentLocation while it is
     * non-empty.
     */
    private var currentZipCode: String = ""

    companion object {
        /**
         * Only permission results carrying this request code are handled in
         * onRequestPermissionsResult.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 100
    }

    /**
     * After the view's own permission check, exactly one of three branches runs. Without app
     * permission it only shows progress. With permission but both providers off, it asks
     * GpsLocationManager to check and passes any resolvable settings failure to the view. With a
     * provider on and coarse permission granted, it registers this presenter for updates.
     */
    private fun requestCurrentLocation() {
        if (!view.hasLocationPermission()) {
            return
        }
        if (!PermissionUtils.hasLocationPermission(context)) {
            view.showProgress()
        } else if (!isLocationEnabled()) {
            val gpsLocationManager = GpsLocationManager(context, this)
            gpsLocationManager.checkGpsEnabled(object : GpsLocationManager.GpsListener {
                override fun onGpsStatus(status: Boolean) {
                }

                override fun onGpsResolutionRequired(exception: Exception) {
                    // The cast throws ClassCastException if the exception passed in is not a
                    // ResolvableApiException.
                    val rae = exception as ResolvableApiException
                    view.resolveLocationSettings(rae)
                }
            })
        } else if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Updates come at most every 10,000 ms or after 500 m of movement, from both
            // providers. The first accepted fix, or the view's destruction, removes both.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 10000, 500f, this)
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 10000, 500f, this)
            (view as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) locationManager.removeUpdates(this)
            })
            // Progress is hidden right after registering, before any fix has arrived.
            view.hideProgress()
        }
    }

    /**
     * Mutates and returns the target instead of building a new model, so the target object keeps
     * its identity.
     */
    private fun copyLocationFilter(
        locationFilter: AugeoFilterModel.LocationFilterModel,
        newLocationFilter: AugeoFilterModel.LocationFilterModel
    ): AugeoFilterModel.LocationFilterModel {
        locationFilter.zipCode = newLocationFilter.zipCode
        locationFilter.distance = newLocationFilter.distance
        locationFilter.latitude = newLocationFilter.latitude
        locationFilter.longitude = newLocationFilter.longitude
        locationFilter.place = newLocationFilter.place
        locationFilter.isCurrentLocation = newLocationFilter.isCurrentLocation
        locationFilter.zipCodeBilling = newLocationFilter.zipCodeBilling
        locationFilter.billingPlace = newLocationFilter.billingPlace
        return locationFilter
    }

    private fun applyDistance(distance: Int) {
        showDistanceText(distance)
        // Only 5, 10, 20 and 50 set a radius; for example, distance 20 calls setRadius(33). Any
        // other value leaves the radius untouched, while the text still reads "N miles".
        when (distance) {
            5 -> view.setRadius(0)
            10 -> view.setRadius(16)
            20 -> view.setRadius(33)
            50 -> view.setRadius(50)
        }
        // The radius is shown when a requested location is usable and permitted, or whenever the
        // chosen zip differs from the billing zip.
        if ((isLocationEnabled() && locationRequested &&
                        PermissionUtils
                                .hasLocationPermission(context)) ||
                filterModel.zipCode != filterModel.zipCodeBilling
        ) {
            view.showRadius(8)
        }
    }

    private fun isGpsEnabled(locationManager: LocationManager) = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)

    private fun isNetworkEnabled(locationManager: LocationManager) = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)

    private fun isLocationEnabled(): Boolean {
        // A null service, or both providers disabled, counts as location off.
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        return locationManager != null && (isGpsEnabled(locationManager) || isNetworkEnabled(locationManager))
    }

    private fun showDistanceText(distance: Int) {
        // 50 is the open-ended top band, so it reads "50+ miles"; 10, for example, reads "10
        // miles".
        if (distance == 50) {
            view.setAddress("50+ miles")
        } else view.setAddress("$distance miles")
    }

    /**
     * The displayed zip becomes currentZipCode, which is still empty if no fix or restore has
     * filled it yet.
     */
    private fun useCurrentLocation() {
        view.clearLocation()
        filterModel.isCurrentLocation = true
        filterModel.zipCode = currentZipCode
        view.showAddress(filterModel.zipCode)
    }

    /**
     * Restores from the "SORT_BY_LOCATION" parcelable; a null bundle or a missing entry leaves
     * state and view untouched. The zip is recomputed from the saved coordinates. A
     * current-location filter then takes that zip, while a manual filter with an empty zip falls
     * back to billing.
     */
    override fun restoreState(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            val locationFilterModel = savedInstanceState.getParcelable<AugeoFilterModel.LocationFilterModel>("SORT_BY_LOCATION")
            if (locationFilterModel != null) {
                copyLocationFilter(this.filterModel, locationFilterModel)
                currentZipCode = CommonUtils.getPostalCodeFromLocation(
                    context,
                    this.filterModel.latitude, this.filterModel.longitude
                )

                if (filterModel.isCurrentLocation) {
                    filterModel.zipCode = currentZipCode
                } else if (TextUtils.isEmpty(this.filterModel.zipCode)) {
                    filterModel.zipCode = filterModel.zipCodeBilling
                }

                view.showAddress(this.filterModel.zipCode)
                applyDistance(filterModel.distance)
            }
        }
    }

    /**
     * Only updates the distance text while a position is checked. It uses the same position bands
     * as getItemState but does not change filterModel.distance; for example, position 30 shows "20
     * miles".
     */
    override fun setItemChecked(position: Int, isChecked: Boolean) {
        if (!isChecked) return
        if (position <= 8) showDistanceText(5)
        else if (position <= 25) showDistanceText(10)
        else if (position in 26..40) showDistanceText(20)
        else showDistanceText(50)
    }

    override fun showPermissionRationale() {
        // If location is already usable, a fix is known and no request is pending, apply it and
        // finish at once. Otherwise mark it requested so onLocationChanged finishes via onDoneClick.
        if (isLocationEnabled() && PermissionUtils.hasLocationPermission(context) &&
                filterModel.latitude != 0.0 && filterModel.longitude != 0.0) {
            if (!locationRequested) {
                useCurrentLocation()
                onDoneClick()
            }
        } else {
            locationRequested = true
            requestCurrentLocation()
        }

    }

    /**
     * The zipCode parameter is not read; the place is looked up from the filter's own zip before
     * the whole filter goes to the view.
     */
    override fun showMessage(zipCode: String) {
        filterModel.place = CommonUtils.getLocalityFromName(
            context,
            filterModel.zipCode
        )
        view.showLocationFilter(filterModel)
    }

    /**
     * Maps a list position to a distance band, stores the distance, updates its text and returns a
     * radius value. Positions 0–8 give 5 and 0, 9–25 give 10 and 16, 26–40 give 20 and 33, and
     * anything above 40 gives 50 and 50. Negative positions fall into the first band.
     */
    override fun getItemState(position: Int): Int {
        var state = 0
        when {
            position <= 8 -> {
                state = 0
                filterModel.distance = 5
                showDistanceText(5)
            }
            position <= 25 -> {
                state = 16
                filterModel.distance = 10
                showDistanceText(10)
            }
            position in 26..40 -> {
                state = 33
                filterModel.distance = 20
                showDistanceText(20)
            }
            else -> {
                state = 50
                filterModel.distance = 50
                showDistanceText(50)
            }
        }
        return state
    }

    /**
     * When a current zip is known, isCurrentLocation becomes true only if the typed value equals
     * it. An empty value calls showRadius(0); anything else calls showRadius(8).
     */
    override fun showError(value: String) {
        filterModel.zipCode = value
        if (currentZipCode != "") {
            filterModel.isCurrentLocation = value == currentZipCode
        }
        if (value != "") {
            view.showRadius(8)
        } else {
            view.showRadius(0)
        }
    }

    /**
     * Handles three cases. Current location reports currentZipCode plus a place derived from the
     * coordinates. An empty manual zip falls back to the billing zip and place. A typed zip goes
     * to showLocationMessage instead of showLocationFilter.
     */
    override fun onDoneClick() {
        // With location usable and no zip entered, the device location is chosen by default.
        if (PermissionUtils.hasLocationPermission(context) &&
                isLocationEnabled() &&
                TextUtils.isEmpty(filterModel.zipCode)) {
            filterModel.isCurrentLocation = true
        }

        if (filterModel.isCurrentLocation) {
            filterModel.zipCode = this.currentZipCode
            filterModel.place = CommonUtils.getLocalityFromLocation(
                context,
                filterModel.latitude, filterModel.longitude
            )
            view.showLocationFilter(filterModel)

        } else if (TextUtils.isEmpty(filterModel.zipCode)) {
            filterModel.zipCode = filterModel.zipCodeBilling
            filterModel.place = filterModel.billingPlace
            view.showLocationFilter(filterModel)
        } else {
            view.showLocationMessage(filterModel.zipCode)
        }
    }

    /**
     * A fix with 0.0 latitude or longitude is ignored and leaves updates registered. An accepted
     * fix stores its coordinates, derives currentZipCode, switches to current location and removes
     * updates for both providers.
     */
    override fun onLocationChanged(location: Location) {
        if (view.hasLocationPermission()
            && location.latitude != 0.0 && location.longitude != 0.0
        ) {
            filterModel.latitude = location.latitude
            filterModel.longitude = location.longitude
            currentZipCode = CommonUtils.getPostalCodeFromLocation(
                context,
                filterModel.latitude, filterModel.longitude
            )
            useCurrentLocation()
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            locationManager?.removeUpdates(this)
            // Finishes only if showPermissionRationale was waiting; otherwise the fix just updates
            // the shown address.
            if (locationRequested) {
                onDoneClick()
            }
        }
    }

    /**
     * The provider and status callbacks only log warnings and change no filter state.
     */
    override fun onProviderDisabled(provider: String) {
        DebugLogger.logWarning(LocationFilterPresenter::class.java.simpleName, "onProviderDisabled")
    }

    override fun onProviderEnabled(provider: String) {
        DebugLogger.logWarning(LocationFilterPresenter::class.java.simpleName, "onProviderEnabled")
    }

    /**
     * Re-enters requestCurrentLocation only when the first result is granted for fine or coarse
     * location. Other request codes and empty results are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            LOCATION_PERMISSION_REQUEST_CODE -> {
                if (grantResults.isNotEmpty())
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED && (permissions[0] == Manifest.permission.ACCESS_FINE_LOCATION || permissions[0] == Manifest.permission.ACCESS_COARSE_LOCATION)
                    ) {
                        requestCurrentLocation()
                    }
            }
        }
    }

    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
        DebugLogger.logWarning(LocationFilterPresenter::class.java.simpleName, "onStatusChanged")
    }
}

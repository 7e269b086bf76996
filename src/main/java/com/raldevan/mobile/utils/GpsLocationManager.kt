/*
 * Starts location updates from the GPS and network providers as soon as it is built, sends fixes
 * to the given listener, and stops them when a lifecycle-owning context is destroyed.
 * checkGpsEnabled reports status through GpsListener. It answers at once when both providers are
 * on. Otherwise it asks the Play services settings client whether the balanced-power request can
 * be met, and passes a resolvable failure back so the caller can prompt the user.
 */
package com.raldevan.mobile.utils

import android.annotation.SuppressLint
import android.content.Context
import android.location.LocationListener
import android.location.LocationManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes

class GpsLocationManager(
  private val context: Context,
  private val locationListener: LocationListener
) {

  private val locationManager: LocationManager =
      context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

  /**
   * Used only to build the settings check; the provider updates read the same interval and
   * distance constants directly.
   */
  private val locationRequest: LocationRequest = LocationRequest.create().apply {
    priority = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
    interval = MIN_TIME_BW_UPDATES
    smallestDisplacement = MIN_DISTANCE_CHANGE_FOR_UPDATES
  }

  private val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
      .setAlwaysShow(true).build()
  private val settingsClient = LocationServices.getSettingsClient(context)

  interface GpsListener {

    fun onGpsStatus(gpsEnabled: Boolean)

    fun onGpsResolutionRequired(exception: Exception)

  }

  init {
    // Updates begin during construction, so location permission has to be granted before this
    // object is created.
    startProviderUpdates()
    // Updates stop when the hosting activity is destroyed.
    (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
      if (event == Lifecycle.Event.ON_DESTROY) locationManager.removeUpdates(locationListener)
    })
  }

  @SuppressLint("MissingPermission")
  private fun startProviderUpdates() {
    // Both providers feed one listener, which may get fixes from either, at most every 10,000 ms
    // and only after 500 m of movement.
    locationManager.requestLocationUpdates(
        LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
        MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener
    )
    locationManager.requestLocationUpdates(
        LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
        MIN_DISTANCE_CHANGE_FOR_UPDATES, locationListener
    )
  }

  fun checkGpsEnabled(onGpsListener: GpsListener) {
    // Both providers must be on to report true directly; if either is off, the settings client
    // decides.
    if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) &&
        locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    ) {
      onGpsListener.onGpsStatus(true)
    } else {
      val locationSettingsResponseTask = settingsClient.checkLocationSettings(settingsRequest)
      locationSettingsResponseTask.addOnSuccessListener { onGpsListener.onGpsStatus(true) }
      // Failures with any status other than RESOLUTION_REQUIRED give no callback at all.
      locationSettingsResponseTask.addOnFailureListener { exception ->
        if ((exception as ApiException).statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
          onGpsListener.onGpsResolutionRequired(exception)
        }
      }
    }
  }

  companion object {
    /**
     * Milliseconds between updates.
     */
    private const val MIN_TIME_BW_UPDATES = 10000L
    /**
     * Metres moved between updates.
     */
    private const val MIN_DISTANCE_CHANGE_FOR_UPDATES = 500f
  }
}

/*
 * Declares a location filter screen that shows the filter model, address, radius, messages and
 * progress. It reports whether location permission is held and takes a ResolvableApiException for
 * resolving location settings.
 */
package offer.views.contracts

import com.raldevan.mobile.phase2.augeo.offer.model.AugeoFilterModel
import com.google.android.gms.common.api.ResolvableApiException

interface LocationFilterView {
    fun showLocationFilter(locationFilterModel: AugeoFilterModel.LocationFilterModel)

    fun showLocationMessage(message: String)

    fun showAddress(address: String)

    fun hasLocationPermission(): Boolean

    fun clearLocation()

    fun setRadius(progress: Int)

    fun showRadius(radius: Int)

    fun showProgress()

    fun hideProgress()

    fun resolveLocationSettings(e: ResolvableApiException)

    fun setAddress(address: String)
}

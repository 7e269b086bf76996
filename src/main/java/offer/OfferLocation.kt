/*
 * A list row holding one offer location with its address, distance, map position and mutable
 * display settings, reported to adapters as item type 3.
 */
package offer

import com.google.android.gms.maps.model.LatLng
import common.result.ListItem

data class OfferLocation(
    val address: String,
    val distance: Double,
    val isToShowDistance: Boolean,
    val latLng: LatLng,
    val locationId: String,
    var locationBackground: Int,
    var locationIdColor: Int,
    var topBannerVisibility: Int
) : ListItem() {
    override fun getItemType(): Int {
        return 3
    }
}

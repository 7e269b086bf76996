/*
 * Declares what an offer map screen must offer its caller: updating the region's offer count,
 * hiding progress, showing a selected offer or its detail and launching intents. It also exposes
 * the current location, offer categories and loaded offers, finds a location's index, and receives
 * option-selection and void callbacks.
 */
package app.offer.map

import android.content.Intent
import app.selection2.OptionSelectionListener
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.base.VoidCallback
import com.google.android.gms.maps.model.LatLng
import common.result.ListItem
import offer.OfferLocation
import java.util.ArrayList

public interface AugeoOfferMapView : OptionSelectionListener, VoidCallback{
    public fun updateOfferCount(regionOfferCount: Int)
    fun hideProgress()
    fun showOfferDetail(offerModel: AugeoOfferModel)
    public fun getCurrentLocation(): LatLng
    public fun showSelectedOffer(offer: OfferLocation)
    public fun launchIntent(intent: Intent)
    fun getOfferCategories(): List<ListItem>
    fun indexOfLocation(location: LatLng): Int
    fun getOffers(): ArrayList<OfferLocation>

}

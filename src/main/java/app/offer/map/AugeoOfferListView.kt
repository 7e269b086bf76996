/*
 * Declares what an offer list screen must support on top of BaseView: showing offer locations or
 * one offer's summary, toggling an empty state, changing selection by position, launching a detail
 * intent, dismissing, and showing an error.
 */
package app.offer.map

import android.content.Intent
import com.raldevan.mobile.phase2.augeo.offer.models.AugeoOfferModel
import com.raldevan.mobile.phase2.base.BaseView
import offer.OfferLocation

/**
 * Offer list screen contract.
 */
public interface AugeoOfferListView : BaseView {
    fun showOffers(mOffers: List<OfferLocation>)
    fun showOfferSummary(mOfferModel: AugeoOfferModel)
    fun showEmptyState()
    fun updateSelection(position: Int)
    fun launchDetailIntent(intent: Intent)
    fun selectOffer(i: Int)
    fun dismissOffers()
    fun hideEmptyState()
    fun showOfferError(positiveButtonId: Int)
}

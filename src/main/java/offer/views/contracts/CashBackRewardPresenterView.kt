/*
 * Declares the commands a presenter sends to the cash-back offers screen: list refreshes,
 * filter-bar state, paging signals, boost progress, and location permission and settings prompts.
 * Every method returns Unit, so the view reports nothing back through these calls.
 */
package offer.views.contracts

import android.content.Intent
import android.os.Bundle
import com.google.android.gms.common.api.ResolvableApiException
import com.raldevan.mobile.phase2.base.BaseView

/**
 * Screen of the cash-back offers: the offers list with its paging, the location / category / sort
 * filter bar and the location prompt.
 */
interface CashBackRewardPresenterView : BaseView {

    fun notifyDataSetChanged()

    /**
     * position is the row index in the offers list whose content changed.
     */
    fun notifyItemChanged(position: Int)

    fun setOffersListVisibility(visibility: Int)

    fun setFilterBarVisibility(visibility: Int)

    fun setOffersCount(count: Int)

    fun setPlace(city: String)

    fun setSortByLabel(updatedLabel: String)

    fun setLocationFilterApplied(selected: Boolean)

    fun setCategoryFilterApplied(selected: Boolean)

    fun openLocationFilter(bundle: Bundle)

    fun openCategoryFilter(bundle: Bundle)

    fun openSortByFilter(bundle: Bundle)

    fun resetScrollListener()

    fun onPageLoaded()

    fun onOffersLoadFailed()

    fun stopLoadMore()

    fun showBoostProgress()

    fun hideBoostProgress()

    fun showBoostTip()

    fun showLocationOffBanner(visible: Boolean)

    fun onLocationPermissionGranted()

    fun requestPreciseLocationPermission()

    /**
     * The Play services exception carries a resolution that the view can start to let the user
     * turn location settings on.
     */
    fun resolveLocationSettings(resolvableApiException: ResolvableApiException)

    fun setCardHolderId(cardHolderId: String)

    fun trackUserAction(resId: Int)

    /**
     * requestCode identifies this launch when its result returns to the host.
     */
    fun launchIntentForResult(intent: Intent, requestCode: Int)
}

package rewards

import android.content.Intent
import android.os.Bundle
import app.callbacks3.FilterSelectionListener
import app.callbacks3.ItemSelectionListener
import com.raldevan.mobile.phase2.augeo.offer.models.CashBackRewardHistorySharedModel
import common.result.ListItem

/**
 * Presenter of the cash-back offers screen. It also takes the filter sheets' choices and the
 * offer rows' clicks (select = boost, remove = open the offer).
 */
interface CashBackRewardContract : FilterSelectionListener, ItemSelectionListener {

    fun getItems(): List<ListItem>

    fun getSharedModel(): CashBackRewardHistorySharedModel

    /**
     * Returns the filter model and offer count, the arguments of the search screen.
     */
    fun getFilterBundle(): Bundle

    fun onViewReady()

    fun onViewCreated(resultFilterBundle: Bundle?)

    fun onResume()

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

    fun onLocationFilterClicked()

    fun onCategoryFilterClicked()

    fun onSortByFilterClicked()

    fun loadNextPage(page: Int)

    fun openMySavings()

    fun trackEvent(actionName: String)

    fun trackDeviceLocationPopup()

    fun releaseResources()
}

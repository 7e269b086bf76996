/*
 * Declares BaseView callbacks for a service screen. They open details, summary, confirmation and
 * edit screens from bundles, show an error, a tag list, a name, details and a card count, start an
 * activity, and close.
 */
package scheduledpayment.view

import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView
import ui.adapters.TagListAdapter

interface ServiceView : BaseView {
    fun openDetails(options: Bundle)
    fun openSummary(options: Bundle)
    fun showServiceError()
    fun showServiceItem(item: TagListAdapter)
    fun showServiceName(facility: String)
    fun openConfirmation(options: Bundle)
    /**
     * Callers may omit isAutopayAdded, which then defaults to false.
     */
    fun startServiceActivity(type: String, cardTabType: String, fromSrp: Boolean, isAutopayAdded: Boolean = false)
    fun closeService()
    fun showServiceDetails(image: String, title: String, message: String, logoUrl: String, description: String)
    fun openEdit(bundle: Bundle?)
    fun showServiceCount(numCards: Int)
}

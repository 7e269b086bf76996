/*
 * A collapsible overview view contract: it shows or hides, takes a model and an expand or collapse
 * status, and reports changes to the one listener it is given.
 */
package app.cards.overview

import com.raldevan.base.models.body.yodlee.OverviewCollapsingViewStatus
import com.raldevan.mobile.phase2.account.model.OverviewCollapsingViewModel

interface OverviewCollapsingView2{
    fun  show()
    fun  hide()
    fun setOverviewCollapsingViewModel(accountOverviewModel:OverviewCollapsingViewModel)
    fun setExpandCollapseState(@OverviewCollapsingViewStatus status:Int)
    fun setViewInteractionListener(listener:ViewInteractionListener)
}

/*
 * A listener told when a collapsing view collapses, expands or changes status.
 */
package app.cards.overview

import com.raldevan.base.models.body.yodlee.OverviewCollapsingViewStatus

interface ViewInteractionListener {
    fun onCollapsed()
    fun onExpanded()
    fun onExpandCollapseChanged(@OverviewCollapsingViewStatus status:Int)
}

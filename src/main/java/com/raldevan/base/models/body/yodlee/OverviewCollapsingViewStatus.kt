/*
 * IntDef annotation that limits an Int to four collapse states so lint can flag other values; the
 * settled states are 0 and 2, the transitions are 1 and 3, and BINARY retention keeps it in class
 * files but not at runtime.
 */
package com.raldevan.base.models.body.yodlee

import androidx.annotation.IntDef

@IntDef(
        OverviewCollapsingViewStatus.STATE_COLLAPSED,
        OverviewCollapsingViewStatus.STATE_COLLAPSING,
        OverviewCollapsingViewStatus.STATE_EXPANDED,
        OverviewCollapsingViewStatus.STATE_EXPANDING)
@Retention(AnnotationRetention.BINARY)
annotation class OverviewCollapsingViewStatus {
    companion object {
        const val STATE_COLLAPSED: Int = 0
        const val STATE_COLLAPSING: Int = 1
        const val STATE_EXPANDED: Int = 2
        const val STATE_EXPANDING: Int = 3
    }
}

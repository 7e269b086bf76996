package com.raldevan.mobile.views

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * A LinearLayoutManager with no predictive item animations ("Np"): lists whose adapter data is
 * swapped while a layout is pending use it, so RecyclerView doesn't run predictive animations
 * against positions that no longer exist.
 */
class NpLinearLayoutManager(
    context: Context?,
    orientation: Int,
    reverseLayout: Boolean
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}

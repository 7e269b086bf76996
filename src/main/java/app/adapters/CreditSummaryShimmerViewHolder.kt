/*
 * Shows a loading placeholder row: the model is ignored, and binding only starts the shimmer
 * animation inside the inflated layout.
 */
package app.adapters

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.facebook.shimmer.ShimmerFrameLayout

class CreditSummaryShimmerViewHolder(parent: ViewGroup, @LayoutRes layoutId: Int) :
    InflatingViewHolder<Any>(layoutId, parent) {
    override fun bind(position: Int, model: Any, itemView: View) {
        // This starts on each bind, and nothing in this class stops it.
        itemView.findViewById<ShimmerFrameLayout>(ViewIds.creditSummaryShimmer).startShimmer()
    }
}

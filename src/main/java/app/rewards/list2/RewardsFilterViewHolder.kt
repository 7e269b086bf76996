/*
 * Binds one option in a single-choice filter list whose selected index is kept in the shared
 * RewardFilterAdapter. bind draws the checked or unchecked state by comparing that index with the
 * row position. A tap moves the index, asks the adapter to redraw the old and new rows, and
 * reports the matching StatementPeriod to the RewardsLoadListener. Periods come from fixed
 * positions, so the adapter's item order must match dateRangeFor.
 */
package app.rewards.list2

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.rewards.RewardsLoadListener
import app.rewards.model.StatementPeriod
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import rewards.adapter.RewardFilterAdapter
import tracing.ClickTracer

class RewardsFilterViewHolder(
    itemView: ViewGroup,
    layoutId: Int,
    private val filterAdapter: RewardFilterAdapter,
    private val filterClickListener: RewardsLoadListener
) : InflatingViewHolder<String>(layoutId, itemView) {
    override fun bind(position: Int, model: String, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.filterTv).text = model
        // Both branches set isSelected, the accessibility state and the checkbox drawable, so a
        // recycled view never keeps another row's selection.
        if (filterAdapter.selectedIndex == position) {
            itemView.findViewById<ConstraintLayout>(ViewIds.filterContainer).isSelected = true
            AccessibilityUtils.applySelectedState(itemView.findViewById<ConstraintLayout>(ViewIds.filterContainer))
            val checkboxDrawable =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_checkbox_blue_new)
            itemView.findViewById<OpenSansTextView>(ViewIds.filterTv)
                .setCompoundDrawablesWithIntrinsicBounds(checkboxDrawable, null, null, null)
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.filterContainer).isSelected = false
            AccessibilityUtils.applyUnselectedState(itemView.findViewById<ConstraintLayout>(ViewIds.filterContainer))
            val checkboxDrawable =
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_checkbox_gray_new)
            itemView.findViewById<OpenSansTextView>(ViewIds.filterTv)
                .setCompoundDrawablesWithIntrinsicBounds(checkboxDrawable, null, null, null)
        }
        // The tracer's exit call sits in finally, so it runs even if the filter handling throws.
        itemView.setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onFilterClick(this, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun onFilterClick(holder: RewardsFilterViewHolder, v: View) {
        // adapterPosition is NO_POSITION while the item is being removed or laid out, and the tap
        // is then ignored.
        if (holder.adapterPosition != RecyclerView.NO_POSITION) {
            // The old row is notified before the index changes, so it redraws unchecked. Tapping
            // the row that is already selected notifies it twice and still reloads.
            filterAdapter.notifyItemChanged(filterAdapter.selectedIndex)
            filterAdapter.selectedIndex = holder.adapterPosition
            filterAdapter.notifyItemChanged(filterAdapter.selectedIndex)
            filterClickListener.onRewardsLoaded(
                holder.dateRangeFor(filterAdapter.selectedIndex)
            )
        }
    }

    /**
     * Maps positions to periods, for example 2 gives Last60Days. Any other index, including 3 or
     * more, falls back to LastThirtyDays.
     */
    private fun dateRangeFor(index: Int): StatementPeriod = when (index) {
        0 -> StatementPeriod.SinceLastStatement
        1 -> StatementPeriod.LastThirtyDays
        2 -> StatementPeriod.Last60Days
        else -> StatementPeriod.LastThirtyDays
    }
}

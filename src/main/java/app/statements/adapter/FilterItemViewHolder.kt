/*
 * Binds one time-period row in a list. It shows the text from the model's getTimePeriodSelected
 * and makes the row clickable. A tap is wrapped in click-tracer enter/exit calls and then reported
 * to the optional ItemSelectionListener.
 */
package app.statements.adapter

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView
import app.statement.ItemSelectionListener
import common.result.BaseViewHolder
import timeperiod.TimePeriodSelectorModel
import tracing.ClickTracer

class FilterItemViewHolder(itemView: View, selectionListener: ItemSelectionListener?) :
    BaseViewHolder<TimePeriodSelectorModel>(itemView) {

    private val listener: ItemSelectionListener? = selectionListener

    /**
     * With a null itemView nothing is bound. With a null item the label text is set to null.
     */
    override fun setupItem(position: Int, item: TimePeriodSelectorModel?, itemView: View?) {
        itemView?.findViewById<OpenSansTextView>(R.id.tv_time_period_type_name)?.text =
            item?.getTimePeriodSelected()
        itemView?.findViewById<ConstraintLayout>(R.id.cl_time_period_item)
            ?.setOnClickListener { onItemClick(it) }
    }

    // The click is reported to the click tracer before and after it is handled
    private fun onItemClick(view: View?) {
        ClickTracer.onClickEnter(view)
        try {
            onItemSelected(view)
        } finally {
            ClickTracer.onClickExit()
        }
    }

    private fun onItemSelected(view: View?) {
        // Every row reports the same onCancelled call, carrying neither position nor item. Without
        // a listener, the tap does nothing.
        listener?.onCancelled()
    }
}

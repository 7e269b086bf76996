/*
 * Shows a string as a row and reports a tap on the row to the optional TextCallback with that same
 * string. Each click is wrapped in ClickTracer start and end calls.
 */
package viewholders2

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import callbacks2.TextCallback
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import app.base.InflatingViewHolder
import tracing.ClickTracer

class StringItemViewHolder(
    itemView: ViewGroup,
    @LayoutRes layoutRes: Int,
    private val listener: TextCallback?,
) : InflatingViewHolder<String>(layoutRes, itemView) {

    override fun bind(position: Int, model: String, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvItemText).text = model
        // A new listener is set on every bind, so a recycled row reports its current string, not
        // an earlier one.
        itemView.setOnClickListener { view -> dispatchClickTraced(model, view) }
    }

    /**
     * The view argument is unused. With a null listener a click does nothing.
     */
    private fun dispatchClick(model: String, view: View) {
        listener?.onTextChanged(model)
    }

    private fun dispatchClickTraced(model: String, view: View) {
        ClickTracer.start(view)
        // The finally block makes ClickTracer.end() run even if the callback throws, so each start
        // has a matching end.
        try {
            dispatchClick(model, view)
        } finally {
            ClickTracer.end()
        }
    }
}

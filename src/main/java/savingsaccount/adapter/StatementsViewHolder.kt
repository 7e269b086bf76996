/*
 * Binds the statements row of the savings account list by setting its title and making the whole
 * row clickable. A click is wrapped in ClickTracer enter and exit calls and forwarded to the
 * optional RefreshListener as onRefresh.
 */
package savingsaccount.adapter

import android.view.View
import android.view.ViewGroup
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import app.callback3.RefreshListener
import com.raldevan.mobile.phase2.savingsaccount.model.SavingsAccountStatementsModel
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class StatementsViewHolder(
    layoutRes: Int,
    parent: ViewGroup,
    private val statementsListener: RefreshListener?
) : InflatingViewHolder<SavingsAccountStatementsModel>(layoutRes, parent) {

    override fun bind(
        position: Int,
        model: SavingsAccountStatementsModel,
        itemView: View
    ) {
        itemView.findViewById<OpenSansTextView>(ViewIds.statementsTitle).text = model.title
        // The whole item view is the click target, and each bind replaces any earlier listener.
        itemView.setOnClickListener { view ->
            // Reports the click to the tracer around the handler
            ClickTracer.onClickEnter(view)
            try {
                onStatementsClick()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }


    private fun onStatementsClick() {
        // With a null listener the tap does nothing, though it is still traced.
        statementsListener?.onRefresh()
    }
}

/*
 * Binds one scheduled-payment row showing its amount and date. Taps on the cancel text go to
 * ScheduledPaymentListPresenter.onPaymentCancelled with the position and model captured at bind
 * time, traced by ClickTracer.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import app.items.ScheduledPaymentItemModel
import tracing.ClickTracer
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.scheduledPayments.presenter.ScheduledPaymentListPresenter
import com.raldevan.mobile.views.OpenSansTextView

class ScheduledPaymentViewHolder(
    private val presenter: ScheduledPaymentListPresenter,
    layoutId: Int,
    parent: ViewGroup
) : InflatingViewHolder<ScheduledPaymentItemModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: ScheduledPaymentItemModel,
        itemView: View
    ) {
        // model.position and model.installmentCount are assigned straight to visibility, so they
        // must hold View visibility constants such as View.VISIBLE or View.GONE; when the cancel
        // text is GONE, there is nothing to tap.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvScheduledHeader).visibility = model.position
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCancelPayment).visibility = model.installmentCount
        // The amount and date are shown exactly as the model holds them, with no formatting here.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvPaymentAmount).text = model.amount
        itemView.findViewById<OpenSansTextView>(ViewIds.tvPaymentDate).text = model.date

        fun onPaymentClick(
            holder: ScheduledPaymentViewHolder,
            p: Int,
            item: ScheduledPaymentItemModel,
            view: View
        ) {
            holder.presenter.onPaymentCancelled(p, item)
        }

        itemView.findViewById<OpenSansTextView>(ViewIds.tvCancelPayment).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                onPaymentClick(this, position, model, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }
}

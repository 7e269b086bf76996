/*
 * Fills the fee, total and total description texts of an express payment summary row from an
 * ExpressPaymentItemModel.
 */
package app.accounts.holders

import android.view.View
import com.raldevan.mobile.R
import app.listitem.ExpressPaymentItemModel
import common.result.BaseViewHolder
import com.raldevan.mobile.views.OpenSansTextView

class FeeSummaryViewHolder(view: View) : BaseViewHolder<ExpressPaymentItemModel>(view) {
    private val feeValue: OpenSansTextView = view.findViewById(R.id.tvFeeValue)
    private val totalValue: OpenSansTextView = view.findViewById(R.id.tvTotalValue)
    private val totalDescription: OpenSansTextView = view.findViewById(R.id.tvTotalDescription)

    override fun setupItem(position: Int, item: ExpressPaymentItemModel?, itemView: View?) {
        feeValue.text = item?.paymentFee
        totalValue.text = item?.paymentTotal
        totalDescription.text = item?.paymentDescription
        // With a null item every text becomes null and the description falls back to GONE;
        // otherwise the model supplies the visibility constant itself.
        totalDescription.setVisibility(item?.paymentDescriptionVisibility ?: View.GONE)
    }
}

/*
 * Fills a pending cash-back row from an EditableAmountItem, setting the amount text and the title
 * both in setupItem and in bindData. bindData also wires the info icon to ask the listener for
 * detail content. It also runs the positive-amount path, which shows the base content and animates
 * the amount. Finally it sets the amount text again, falling back to "0.0".
 */
package app.cashback.ui

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.cashback.CashBackAnimator
import app.offers.model.EditableAmountItem
import app.state.StatementsDetailView
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView
import common.result.BaseViewHolder

class PendingCashBackViewHolder(itemView: View, private val listener: StatementsDetailView?) :
    BaseViewHolder<EditableAmountItem>(itemView) {

    private fun showCashBackAmount(amount: Double?, amountTextView: AppCompatTextView) {
        // Only amounts above zero reach the listener and the animator, and a null listener skips
        // just the call.
        if (amount != null && amount > 0.0) {
            listener?.showBaseContent()
            CashBackAnimator.animateAmount(amount, amountTextView)
        }
    }

    override fun setupItem(position: Int, item: EditableAmountItem?, itemView: View) {
        itemView.findViewById<AppCompatTextView>(R.id.text_peding_cash_back_amount)?.text =
            item?.amount

        itemView.findViewById<OpenSansTextView>(R.id.txt_view_offer_description_key)?.text =
            item?.title

        view.findViewById<AppCompatImageView>(R.id.img_view_cash_back_info)
            ?.setOnClickListener {
            }
    }

    override fun bindData(item: EditableAmountItem?, payload: Any?) {
        super.bindData(item, payload)
        view.findViewById<AppCompatTextView>(R.id.text_peding_cash_back_amount)?.text =
            item?.amount
        view.findViewById<OpenSansTextView>(R.id.txt_view_offer_description_key)?.text =
            item?.title
        // Each bind installs a fresh click listener, which replaces the one set in setupItem or in
        // an earlier bind.
        view.findViewById<AppCompatImageView>(R.id.img_view_cash_back_info)
            ?.setOnClickListener {
                listener?.showDetailContent()
            }
        showCashBackAmount(item?.amountValue, itemView.findViewById(R.id.text_peding_cash_back_amount))
        // This overwrites the amount text set earlier in this method, and "0.0" is used when the
        // item or its amount string is null.
        itemView.findViewById<AppCompatTextView>(R.id.text_peding_cash_back_amount).text = item?.amount ?: "0.0"
    }
}

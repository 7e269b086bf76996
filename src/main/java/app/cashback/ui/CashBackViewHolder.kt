/*
 * Binds an EditableDescriptionItem's title, description and amount into a cash-back row, both on
 * first setup and on every rebind. When the numeric amount is above zero, it asks the listener to
 * show its base content and then animates the amount text. After that, the amount text is set to
 * the item's amount string, or to "0.0" when there is none.
 */
package app.cashback.ui

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import app.cashback.CashBackAnimator
import app.offers.model.EditableDescriptionItem
import app.state.StatementsBaseView
import com.raldevan.mobile.R
import common.result.BaseViewHolder

class CashBackViewHolder(itemView: View, private val listener: StatementsBaseView?) :
    BaseViewHolder<EditableDescriptionItem>(itemView) {
    private fun bindCashBackItem(itemView: View, item: EditableDescriptionItem?) {
        itemView.findViewById<AppCompatTextView>(R.id.txt_view_cashback)?.text = item?.title
        itemView.findViewById<AppCompatTextView>(R.id.txt_view_cashback_message)?.text =
            item?.description
        showCashBackAmount(item?.amountValue, itemView.findViewById(R.id.txt_cash_back_amount))
        // This runs after the animation has been started. With no item, or a null amount string,
        // the row shows "0.0".
        itemView.findViewById<AppCompatTextView>(R.id.txt_cash_back_amount).text =
            item?.amount ?: "0.0"
    }

    private fun showCashBackAmount(amount: Double?, amountTextView: AppCompatTextView) {
        // A null, zero or negative amount skips both the listener call and the animation.
        if (amount != null && amount > 0.0) {
            listener?.showBaseContent()
            CashBackAnimator.animateAmount(amount, amountTextView)
        }
    }

    override fun setupItem(position: Int, item: EditableDescriptionItem?, itemView: View) {
        bindCashBackItem(itemView, item)
    }

    override fun bindData(item: EditableDescriptionItem?, payload: Any?) {
        super.bindData(item, payload)
        bindCashBackItem(view, item)
    }
}

/*
 * Binds a row holding one button whose text comes from a LabelItem and whose tap calls onDismiss
 * on an optional ViewStateListener.
 */
package app.accounts.holders

import android.view.View
import androidx.appcompat.widget.AppCompatButton
import com.raldevan.mobile.R
import app.listitem.LabelItem
import app.payment.ViewStateListener
import common.result.BaseViewHolder
import tracing.ClickTracer

class AddBankAccountViewHolder(
    view: View, private var listener: ViewStateListener?
) : BaseViewHolder<LabelItem>(view) {

    private val addButton: AppCompatButton = view.findViewById(R.id.btnAddBankAccount)

    override fun setupItem(position: Int, item: LabelItem?, itemView: View?) {
        addButton.text = item?.label
        // A null listener turns the tap into a no-op apart from the click trace, which is closed
        // in finally even if onDismiss throws.
        addButton.setOnClickListener { clickedView ->
            ClickTracer.onClickEnter(clickedView)
            try {
                listener?.onDismiss()
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }
}

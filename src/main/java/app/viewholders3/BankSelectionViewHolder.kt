/*
 * Binds one selectable bank row: a header shown only on the first adapter row, a radio mirroring
 * the model's isSelected, and the model's display name with a spelled-out content description. A
 * tap anywhere on the bank container is passed to the ClickAmountListener, wrapped in ClickTracer
 * enter and exit calls.
 */
package app.viewholders3

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.autopay.model.BankAutoPayModel
import app.base.InflatingViewHolder
import app.callbacks2.ClickAmountListener
import tracing.ClickTracer
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.utils.setCheckedStateAccessibility
import com.raldevan.mobile.utils.setSpelledContentDescription
import com.raldevan.mobile.views.OpenSansTextView

class BankSelectionViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: ClickAmountListener
) : InflatingViewHolder<BankAutoPayModel>(layoutId, parent) {

    override fun bind(
        position: Int,
        model: BankAutoPayModel,
        itemView: View
    ) {
        // Uses adapterPosition, not the position argument: the row at adapter position 0 shows the
        // header, and every other row hides it with GONE.
        itemView.findViewById<LinearLayout>(ViewIds.llHeader).visibility =
            if (adapterPosition == 0) View.VISIBLE else View.GONE
        itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).isChecked = model.isSelected
        itemView.findViewById<OpenSansTextView>(ViewIds.tvBankText).text =
            model.getDisplayName(itemView.findViewById<OpenSansTextView>(ViewIds.tvBankText).context)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvBankText).setSpelledContentDescription()

        fun onBankClick(
            holder: BankSelectionViewHolder,
            p: Int,
            m: BankAutoPayModel,
            view: View
        ) {
            holder.listener.onClickPaymentAmount(p, m)
        }

        itemView.findViewById<ConstraintLayout>(ViewIds.clBankItem).setOnClickListener {
            ClickTracer.onClickEnter(it)
            try {
                // The position passed here is the value captured at this bind, not the adapter
                // position at the time of the click.
                onBankClick(this, position, model, it)
            } finally {
                ClickTracer.onClickExit()
            }
        }

        itemView.findViewById<RadioButton>(ViewIds.rbSecondOption).setCheckedStateAccessibility()
    }
}

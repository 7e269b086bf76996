/*
 * Binds one debit card's details into an inflated row and sends its two taps to the CardEvents
 * listener. A tap on the card container reports the position through onItemAdded, and a tap on the
 * action text reports it through onItemRemoved. Both callbacks run inside a click trace. The name
 * text gets a spelled content description, and the expiry text takes both its value and its colour
 * from the model.
 */
package app.debitcard

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.InflatingViewHolder
import cardlist.events.CardEvents
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel
import com.raldevan.mobile.utils.AccessibilityUtils
import com.raldevan.mobile.views.OpenSansTextView
import tracing.ClickTracer

class DebitCardViewHolder(itemView: ViewGroup,
                          layoutRes: Int,
                          private val listener: CardEvents
) : InflatingViewHolder<DebitCardModel.DebitCardDetails>(layoutRes, itemView) {

    override fun bind(position: Int, model: DebitCardModel.DebitCardDetails, itemView: View) {
        // Both listeners capture the position passed to this bind, so a tap reports the index the
        // row had when it was last bound.
        itemView.findViewById<ConstraintLayout>(ViewIds.cardContainer).setOnClickListener { view ->
            ClickTracer.beginTrace(view)
            try {
                listener.onItemAdded(position)
            } finally {
                ClickTracer.endTrace()
            }
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.cardActionText).setOnClickListener { view ->
            ClickTracer.beginTrace(view)
            try {
                listener.onItemRemoved(position)
            } finally {
                ClickTracer.endTrace()
            }
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.cardNameText).text = model.cardName
        AccessibilityUtils.setSpelledContentDescription(itemView.findViewById<OpenSansTextView>(ViewIds.cardNameText))
        itemView.findViewById<OpenSansTextView>(ViewIds.expiryDateText).text = model.expiryDate
        itemView.findViewById<OpenSansTextView>(ViewIds.expiryDateText).setTextColor(model.expiredDateColor)
    }

}

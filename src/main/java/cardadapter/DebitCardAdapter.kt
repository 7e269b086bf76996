package cardadapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.debitcard.DebitCardViewHolder
import cardlist.events.CardEvents
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.debitcard.model.DebitCardModel

/**
 * Rows of the debit card details screen, one per card on file. Row and remove clicks go to the
 * listener with the row position.
 */
class DebitCardAdapter(
    private val debitCards: List<DebitCardModel.DebitCardDetails>,
    private val listener: CardEvents
) : RecyclerView.Adapter<DebitCardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DebitCardViewHolder =
        DebitCardViewHolder(parent, R.layout.item_debit_card_detail, listener)

    override fun onBindViewHolder(holder: DebitCardViewHolder, position: Int) {
        holder.bind(position, debitCards[position], holder.itemView)
    }

    override fun getItemCount(): Int = debitCards.size
}

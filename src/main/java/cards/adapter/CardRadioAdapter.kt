/*
 * Shows a list of CardItem rows in a RecyclerView. Every row is built from the radio-button card
 * layout as a CardViewHolder, and the presenter is passed to each holder. Binding hands the holder
 * its position, item and root view.
 */
package cards.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.cards.adapters.CardViewHolder
import app.cardselection.CardItem
import app.statements.callback.StatementsCallback
import com.raldevan.mobile.R

class CardRadioAdapter(private var cards: List<CardItem>, private val presenter: StatementsCallback): RecyclerView.Adapter<InflatingViewHolder<Any>>() {
    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val item = cards[position]
        val view = holder.itemView
        holder.bind(position, item, view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) : InflatingViewHolder<Any> {
        // The viewType argument is not read, so every row gets the same holder and layout. The
        // cast to InflatingViewHolder<Any> is unchecked.
        return CardViewHolder(R.layout.item_cards_radio_button, parent, presenter) as InflatingViewHolder<Any>
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * The type is taken from each item's itemType, but onCreateViewHolder does not branch on it.
     */
    override fun getItemViewType(position: Int): Int {
        return cards[position].itemType
    }


}

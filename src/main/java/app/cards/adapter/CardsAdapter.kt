/*
 * Displays a list of ListItem entries in a RecyclerView, picking a selection row or a checkbox
 * card row from each item's itemType and binding it through InflatingViewHolder.bind with its
 * position, item and view. Both kinds of holder get the same StateChangeListener.
 */
package app.cards.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.state2.StateChangeListener
import cards.selection.CardViewHolder
import cards.selection.SelectionViewHolder
import com.raldevan.mobile.R
import common.result.ListItem

class CardsAdapter(
    private var cards: List<ListItem>,
    private val listener: StateChangeListener
) : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        @Suppress("UNCHECKED_CAST")
        return when (viewType) {
            // Type 0 is the selection row. Type 1 and every other value fall back to the checkbox
            // card layout, so an unknown type still gets a holder.
            0 -> SelectionViewHolder(R.layout.item_all_cards, parent, listener)
            1 -> CardViewHolder(R.layout.item_cards_check_box, parent, listener)
            else -> CardViewHolder(R.layout.item_cards_check_box, parent, listener)
        } as InflatingViewHolder<Any>
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val card = cards[position]
        val view = holder.itemView
        holder.bind(position, card, view)
    }

    override fun getItemCount(): Int {
        return cards.size
    }

    override fun getItemViewType(position: Int): Int {
        return cards[position].itemType
    }
}

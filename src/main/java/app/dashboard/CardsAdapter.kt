/*
 * Shows a list of ListItem values as card rows. getItemViewType returns each item's itemType.
 * onCreateViewHolder maps type 0 to a SelectableCardViewHolder on a CardItemBinding layout and
 * every other type to a CardViewHolder on a CardsCheckBoxItemBinding layout. onBindViewHolder
 * passes the position and item to the holder's bind. The same StateChangeListener is given to
 * every holder the adapter creates.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.CardItemBinding
import app.binding.CardsCheckBoxItemBinding
import app.state2.StateChangeListener
import app.viewholders2.CardViewHolder
import app.viewholders2.SelectableCardViewHolder
import common.result.ListItem

/**
 * Adapter class for displaying list of cards.
 */

class CardsAdapter(private var cards: List<ListItem>, private val listener: StateChangeListener) :
    RecyclerView.Adapter<BindingViewHolder<Any>>() {


    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        // The position comes from RecyclerView, so it stays below getItemCount, which is the size
        // of the same cards list.
        holder.bind(position, cards[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<Any> {
        // Only 0 is handled separately; 1 and any other value, for example 7, build the same
        // CardViewHolder, so an unknown itemType still gets a row.
        when (viewType) {
            0 -> {
                val selectableCardBinding =
                        CardItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                // The unchecked cast changes the holder to the adapter's BindingViewHolder<Any>
                // type; it is not checked at runtime because generic types are erased.
                @Suppress("UNCHECKED_CAST")
                return SelectableCardViewHolder(selectableCardBinding, listener) as BindingViewHolder<Any>
            }
            1 -> {
                val cardBinding =
                        CardsCheckBoxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                @Suppress("UNCHECKED_CAST")
                return CardViewHolder(cardBinding, listener) as BindingViewHolder<Any>
            }
            else -> {
                val cardBinding =
                        CardsCheckBoxItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                @Suppress("UNCHECKED_CAST")
                return CardViewHolder(cardBinding, listener) as BindingViewHolder<Any>
            }
        }

    }

    override fun getItemCount(): Int {
        return cards.size
    }

    /**
     * The itemType value is returned as it is, so the values stored in the items must match the
     * cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return cards[position].itemType
    }

}

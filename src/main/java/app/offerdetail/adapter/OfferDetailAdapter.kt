/*
 * Renders ListItems in a RecyclerView as heading or offer-type rows. getItemViewType passes on
 * each item's getItemType value, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts the item to the class that holder expects. Only heading holders receive
 * the selection listener.
 */
package app.offerdetail.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.offerdetail.viewholder.OfferHeadingViewHolder
import app.offerdetail.viewholder.OfferTypeViewHolder
import app.selection2.OptionSelectionListener
import common.result.ListItem
import com.raldevan.mobile.R
import offer.OfferTitle
import offer.OfferType

class OfferDetailAdapter(
    storeDetailList: List<ListItem>,
    private val listener: OptionSelectionListener
) : RecyclerView.Adapter<InflatingViewHolder<*>>() {

    /**
     * Keeps a reference to the caller's list rather than a copy.
     */
    private val items = storeDetailList

    override fun onBindViewHolder(holder: InflatingViewHolder<*>, position: Int) {
        if (holder is OfferHeadingViewHolder) {
            // Any item whose getItemType returns 1 must be an OfferTitle; any other class
            // returning 1 fails this cast with ClassCastException.
            val item = items[position] as OfferTitle
            holder.bind(position, item, holder.itemView)
        } else if (holder is OfferTypeViewHolder) {
            val item = items[position] as OfferType
            holder.bind(position, item, holder.itemView)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<*> {
        return when (viewType) {
            // View type 1 is the heading row
            1 -> {
                return OfferHeadingViewHolder(
                    parent,
                    R.layout.item_heading,
                    parent.context,
                    listener
                )
            }
            else -> {
                // Every view type other than 1 gets an offer-type row, so those items must be
                // OfferType.
                return OfferTypeViewHolder(parent, R.layout.item_offer_type)
            }
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        return items[position].getItemType()
    }
}

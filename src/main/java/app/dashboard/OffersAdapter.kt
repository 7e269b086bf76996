/*
 * Turns a list of ListItem values into offer rows. getItemViewType returns each item's itemType,
 * onCreateViewHolder inflates a matching layout and wraps it in one of six holder classes, and
 * onBindViewHolder passes the position and item to that holder. offersListener is passed only to
 * the offer action, default offer and footer holders. The header, description and shimmer holders
 * get no listener. OnItemClickListener is the callback those holders are given, taking a view and
 * a position.
 */
package app.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.DefaultOfferItemBinding
import app.binding.NoOfferItemRowBinding
import app.binding.OfferHeaderItemBinding
import app.binding.OfferItemRowBinding
import app.binding.OfferShimmerBinding
import app.binding.OffersFooterItemBinding
import app.viewholders2.ClickableViewHolder
import app.viewholders2.DescriptionViewHolder
import app.viewholders2.OfferActionViewHolder
import app.viewholders2.OfferHeaderViewHolder2
import app.viewholders2.OfferViewHolder
import app.viewholders2.ShimmerViewHolder
import common.result.ListItem

/**
 * Adapter class for displaying offers.
 */

class OffersAdapter(
    baseDataModels: List<ListItem>,
    private val offersListener: OnItemClickListener
) :
    RecyclerView.Adapter<BindingViewHolder<Any>>() {

    /**
     * Keeps the list passed to the constructor. Its size gives getItemCount, and the itemType of
     * each entry picks that row's layout.
     */
    private val items = baseDataModels


    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        // Every holder gets the item at its own position, so the item's data must suit the layout
        // its itemType chose.
        holder.bind(position, items[position])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BindingViewHolder<Any> {
        // Maps itemType to a row: 0 header, 2 offer action, 4 default offer, 5 shimmer, 1 no-offer
        // description; every other value, including 3, gets the footer.
        val holder: BindingViewHolder<*> = when (viewType) {

            // Each branch inflates with attachToRoot false, because RecyclerView adds the row view
            // to the parent itself.
            1 -> {
                val descriptionBinding =
                    NoOfferItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                DescriptionViewHolder(descriptionBinding)
            }

            2 -> {
                val offerActionBinding =
                    OfferItemRowBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OfferActionViewHolder(offerActionBinding, offersListener)
            }

            0 -> {
                val offerHeaderBinding =
                    OfferHeaderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OfferHeaderViewHolder2(offerHeaderBinding)
            }

            5 -> {
                val offerShimmerBinding =
                    OfferShimmerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ShimmerViewHolder(offerShimmerBinding)
            }

            4 -> {
                val defaultOfferBinding =
                    DefaultOfferItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                OfferViewHolder(defaultOfferBinding, offersListener)
            }
            else -> {
                // Because this is the else branch, a wrong or new itemType shows a footer row
                // instead of throwing an exception.
                val clickableActionBinding =
                    OffersFooterItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                ClickableViewHolder(clickableActionBinding, offersListener)
            }

        }
        // The when gives a BindingViewHolder<*>, so one unchecked cast here turns every branch's
        // holder into the adapter's declared BindingViewHolder<Any>.
        @Suppress("UNCHECKED_CAST")
        return holder as BindingViewHolder<Any>

    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A value not handled in onCreateViewHolder still shows a row, because of the footer fallback
     * there.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    /**
     * Click callback passed to the clickable holders; it receives the tapped View and an Int
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }
}

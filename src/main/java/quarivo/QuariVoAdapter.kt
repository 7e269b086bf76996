/*
 * Lists cards for adding to a wallet, headed by an icon row and a title row. Type 0 gets the icon
 * header, type 1 gets the title, and any other type gets a card row. Card rows receive the two
 * click callbacks and a count of added and not-added cards. replaceItems and clearItems change the
 * list in place and redraw everything.
 */
package quarivo

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.BindingViewHolder
import app.binding.AddCardToWalletBinding
import app.binding.ItemPushProvisionHeaderBinding
import app.binding.PushProvisionTitleBinding
import app.quaroria.QuaroRiaCardModel
import common.result.ListItem
import com.raldevan.mobile.phase3.quariVo.viewholder.CardViewHolder
import com.raldevan.mobile.phase3.quariVo.viewholder.IconViewHolder
import com.raldevan.mobile.phase3.quariVo.viewholder.TitleViewHolder

class QuariVoAdapter(
    private val itemsList: ArrayList<ListItem>,
    private val onAddButtonClick: (QuaroRiaCardModel) -> Unit,
    private val onShowCardDetails: (QuaroRiaCardModel) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {
    override fun getItemViewType(position: Int): Int {
        return itemsList[position].itemType
    }

    /**
     * Each holder is typed to its own model. The casts let one adapter type hold all three.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        return when (viewType) {
            0 -> {
                val binding = ItemPushProvisionHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                IconViewHolder(binding) as BindingViewHolder<Any>
            }

            1 -> {
                val binding = PushProvisionTitleBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                TitleViewHolder(binding) as BindingViewHolder<Any>
            }

            else -> {
                val binding = AddCardToWalletBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                // countCards() runs when the holder is created, not when it is bound. A recycled
                // card holder keeps the counts from the list as it was at creation.
                CardViewHolder(
                    binding,
                    onAddButtonClick,
                    onShowCardDetails,
                    countCards()
                ) as BindingViewHolder<Any>

            }
        }

    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        val model = itemsList[position]
        holder.bind(position, model)
    }

    override fun getItemCount(): Int {
        return itemsList.size
    }

    /**
     * Returns (cards not yet in the wallet, cards already in it). For example, three cards with
     * one added gives (2, 1). Items that are not QuaroRiaCardModel are ignored.
     */
    private fun countCards(): Pair<Int,Int> {
        // Both counts scan the whole list. Headers and titles are skipped by filterIsInstance, so
        // for [icon, title, card added, card not added] the result is (1, 1).
        val countNotAdded = itemsList.filterIsInstance<QuaroRiaCardModel>().filter { !it.isCardAddedToWallet }
        val countAdded = itemsList.filterIsInstance<QuaroRiaCardModel>().filter { it.isCardAddedToWallet }
        return Pair(countNotAdded.size,countAdded.size)
    }
    /**
     * The constructor's ArrayList is cleared and refilled in place, so the caller's list instance
     * changes too. notifyDataSetChanged then redraws every row.
     */
    fun replaceItems( updatedItems: List<ListItem>) {
        itemsList.clear()
        itemsList.addAll(updatedItems)
        notifyDataSetChanged()
    }

    /**
     * After clearing, getItemCount returns 0 and the view shows no rows.
     */
    fun clearItems() {
        itemsList.clear()
        notifyDataSetChanged()
    }
}

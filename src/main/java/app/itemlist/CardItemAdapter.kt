/*
 * Renders a mixed list of support-screen rows in a RecyclerView, picking a layout and view holder
 * for each row from the item's itemType. getItemViewType reports that itemType, and RecyclerView
 * passes it back to onCreateViewHolder, which maps it to a binding and holder. onBindViewHolder
 * then hands the holder its position and item. Holders that react to taps receive the shared
 * listener, and the detail holder also gets a font helper fetched once per adapter.
 */
package app.itemlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FaqSupportItemBinding
import app.binding.FaqSupportSubItemBinding
import app.binding.AppVersionItemBinding
import app.binding.ItemHaveQuestionBinding
import app.binding.ItemSupportDetailBinding
import app.binding.SupportHeaderBinding
import app.base.BindingViewHolder
import app.support.listener.SupportListener
import app.support.viewholders.FaqMainViewHolder
import app.support.viewholders.FaqSubItemViewHolder
import app.support.viewholders.IconTextViewHolder
import app.support.viewholders.SupportActionsViewHolder
import app.support.viewholders.SupportDetailViewHolder
import app.support.viewholders.VersionViewHolder
import common.result.ListItem
import com.raldevan.mobile.utils.FontManager as FontCache

class CardItemAdapter(
    private val itemList: ArrayList<ListItem>,
    private val listener: SupportListener
) : RecyclerView.Adapter<BindingViewHolder<Any>>() {

    /**
     * Fetched once at construction and shared by every detail row holder.
     */
    private val fontUtils = FontCache.getInstance()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<Any> {
        // View types come from ListItem.itemType
        return when (viewType) {
            3 -> {
                val binding = SupportHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                IconTextViewHolder(binding) as BindingViewHolder<Any>
            }
            1 -> {
                val binding = FaqSupportItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FaqMainViewHolder(binding, listener) as BindingViewHolder<Any>
            }
            4 -> {
                val binding = ItemSupportDetailBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SupportDetailViewHolder(binding, listener, fontUtils) as BindingViewHolder<Any>
            }
            5 -> {
                val binding = ItemHaveQuestionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                SupportActionsViewHolder(binding, listener) as BindingViewHolder<Any>
            }
            6 -> {
                // Like type 3, the version row gets no listener from this adapter.
                val binding = AppVersionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                VersionViewHolder(binding) as BindingViewHolder<Any>
            }
            else -> {
                // Any itemType not matched above, including 2 or unknown values, falls back to the
                // FAQ sub-item row, so an unexpected type still renders instead of throwing.
                val binding = FaqSupportSubItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                FaqSubItemViewHolder(binding, listener) as BindingViewHolder<Any>
            }
        }
    }

    override fun onBindViewHolder(holder: BindingViewHolder<Any>, position: Int) {
        holder.bind(position, itemList[position])
    }

    override fun getItemCount(): Int = itemList.size

    /**
     * For example, an item with itemType 5 makes RecyclerView create a SupportActionsViewHolder
     * for that position.
     */
    override fun getItemViewType(position: Int): Int {
        return itemList[position].itemType
    }
}

/*
 * Builds the support screen list from ListItems and picks a view holder from each item's
 * getItemType value. The FAQ main, FAQ sub-item, chat and detail holders receive the
 * SupportListener, and the detail holder also gets the FontManager instance. Binding passes the
 * item at each position to the holder created for its type, so an item's type decides which holder
 * interprets it.
 */
package app.support

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.support.SupportListener
import app.base.InflatingViewHolder
import app.support.viewholder.AppVersionViewHolder
import app.support.viewholder.FaqChatViewHolder
import app.support.viewholder.FaqMainViewHolder
import app.support.viewholder.FaqSubItemViewHolder
import app.support.viewholder.SupportDetailViewHolder
import app.support.viewholder.SupportTitleViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.utils.FontManager
import common.result.ListItem

class SupportAdapter(private val itemList: ArrayList<ListItem>, private val listener: SupportListener)
    : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    /**
     * Fetched once when the adapter is built and shared by every detail row it creates.
     */
    private val fontUtils = FontManager.getInstance()

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val item = itemList[position]
        val itemView = holder.itemView
        holder.bind(position, item, itemView)
    }

    // View types are the values returned by each item's getItemType()
    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        return when (viewType) {
            1 -> FaqMainViewHolder(R.layout.item_faq_support_main, parent, listener) as InflatingViewHolder<Any>
            3 -> SupportTitleViewHolder(R.layout.item_support_header, parent) as InflatingViewHolder<Any>
            4 -> SupportDetailViewHolder(R.layout.item_support_detail, parent, listener, fontUtils) as InflatingViewHolder<Any>
            5 -> FaqChatViewHolder(R.layout.item_have_question, parent, listener) as InflatingViewHolder<Any>
            6 -> AppVersionViewHolder(R.layout.item_app_version, parent) as InflatingViewHolder<Any>
            else -> FaqSubItemViewHolder(R.layout.item_faq_support_sub, parent, listener) as InflatingViewHolder<Any>
        }
    }

    override fun getItemCount(): Int = itemList.size

    override fun getItemViewType(position: Int): Int {
        // These values feed the when block in onCreateViewHolder. For example, an item returning 4
        // gets a SupportDetailViewHolder.
        return itemList[position].getItemType()
    }
}

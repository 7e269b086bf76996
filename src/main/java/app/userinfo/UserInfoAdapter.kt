/*
 * Binds a mixed list of ListItem rows. getItemViewType takes each item's itemType.
 * onCreateViewHolder inflates the header layout for HEADER and the contact layout for every other
 * type, and onBindViewHolder chooses its work by the item's class. The list is only read: the
 * row's selected look comes from each item's isSelected, and the listener decides what a tap
 * changes.
 */
package app.userinfo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.items2.Header
import app.items2.InfoItem
import app.items2.ItemSelectionListener
import com.raldevan.mobile.R
import common.result.ListItem

/**
 * Lists the contact details a temporary code can be sent to: Header rows title a group, InfoItem rows
 * show one phone number or email with its selection icon. Tapping an InfoItem row reports its
 * position to the listener, which selects it.
 */
class UserInfoAdapter(
    private val items: List<ListItem>,
    private val listener: ItemSelectionListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.tvUserInfoHeader)
    }

    private class InfoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.ivUserInfoIcon)
        val contact: TextView = view.findViewById(R.id.tvUserInfoContact)
    }

    /**
     * The view type is the item's own itemType, so the casts in onBindViewHolder hold only while
     * Header items report HEADER and InfoItem items report anything else.
     */
    override fun getItemViewType(position: Int): Int = items[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == HEADER) {
            HeaderHolder(inflater.inflate(R.layout.item_user_info_header, parent, false))
        } else {
            InfoHolder(inflater.inflate(R.layout.item_user_info, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // An item that is neither a Header nor an InfoItem matches no branch, and its row stays as
        // inflated.
        when (val item = items[position]) {
            is Header -> (holder as HeaderHolder).title.text = item.header
            is InfoItem -> {
                val infoHolder = holder as InfoHolder
                infoHolder.contact.text = item.codeInfo
                infoHolder.icon.setImageDrawable(item.icon)
                infoHolder.itemView.isSelected = item.isSelected
                infoHolder.itemView.setOnClickListener {
                    // The position is read when the tap happens, not when the row was bound, so it
                    // stays right after rows move. NO_POSITION (-1), which a row can report while
                    // it is being removed, is skipped.
                    val index = infoHolder.adapterPosition
                    if (index != RecyclerView.NO_POSITION) listener.onItemSelected(index)
                }
            }
        }
    }

    override fun getItemCount(): Int = items.size

    private companion object {
        // Header.getItemType() returns 1 and InfoItem.getItemType() returns 2.
        const val HEADER = 1
    }
}

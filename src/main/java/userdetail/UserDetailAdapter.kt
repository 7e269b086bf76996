/*
 * Shows a fixed list of user detail rows in a RecyclerView, with each row's layout chosen from
 * that item's own type. getItemViewType passes each item's type to onCreateViewHolder, and
 * onBindViewHolder hands the item at that position to the holder's bind.
 */
package userdetail

import androidx.recyclerview.widget.RecyclerView
import app.base.InflatingViewHolder
import app.welrovex.adapters.UserAuthDetailViewHolder
import app.welrovex.adapters.UserIdViewHolder
import common.result.ListItem
import com.raldevan.mobile.R
import android.view.ViewGroup
import listeners.UserIdClickListener

class UserDetailAdapter(
    private val userDetailList: List<ListItem>,
    private val userIdClickListener: UserIdClickListener
) : RecyclerView.Adapter<InflatingViewHolder<Any>>() {

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InflatingViewHolder<Any> {
        return when (viewType) {
            // Type 82 gets the auth-detail layout; every other type becomes a user-id row, which
            // is the only holder given the click listener.
            82 -> {
                UserAuthDetailViewHolder(parent, R.layout.item_user_auth_detail) as InflatingViewHolder<Any>
            }
            else -> {
                UserIdViewHolder(parent, R.layout.item_user_id, parent.context, userIdClickListener) as InflatingViewHolder<Any>
            }
        }
    }

    override fun onBindViewHolder(holder: InflatingViewHolder<Any>, position: Int) {
        val data = userDetailList[position]
        holder.bind(position, data, holder.itemView)
    }

    override fun getItemCount(): Int {
        return userDetailList.size
    }

    override fun getItemViewType(position: Int): Int {
        return userDetailList[position].getItemType()
    }
}

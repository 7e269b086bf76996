/*
 * Inflates the row layout for a UserAuthDetail, but bind applies no item data, so the row shows
 * only what the layout itself defines.
 */
package app.welrovex.adapters

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import com.raldevan.mobile.phase2.welrovex.model.UserAuthDetail

class UserAuthDetailViewHolder(itemView: ViewGroup, layout: Int) :
    InflatingViewHolder<UserAuthDetail>(layout, itemView) {
    override fun bind(position: Int, userAuthDetail: UserAuthDetail, view: View) {
    }
}

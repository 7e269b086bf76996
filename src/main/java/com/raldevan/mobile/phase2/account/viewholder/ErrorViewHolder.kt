/*
 * Shows an error row from a HeaderRewardItem, rendering its title as message text with clickable
 * links and showing or hiding the error icon by the title's content.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod
import android.view.View
import android.widget.ImageView
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView
import common.result.BaseViewHolder
import rewards.header.HeaderRewardItem

class ErrorViewHolder(itemView: View) : BaseViewHolder<HeaderRewardItem>(itemView) {
    private val movementMethod: MovementMethod = LinkMovementMethod.getInstance()
    override fun setupItem(position: Int, item: HeaderRewardItem, itemView: View) {
        val errorMessage = itemView.context.getString(R.string.quick_view_error_message)
        // A title containing the quick-view error string hides the icon, any other non-null title
        // shows it, and a null title leaves whatever visibility a previous bind set.
        if (item.title?.contains(errorMessage) == true) {
            itemView.findViewById<ImageView>(ViewIds.ivErrorIcon).visibility = View.GONE
        } else if (item.title != null) {
            itemView.findViewById<ImageView>(ViewIds.ivErrorIcon).visibility = View.VISIBLE
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvErrorMessage).movementMethod =
            movementMethod
        itemView.findViewById<OpenSansTextView>(ViewIds.tvErrorMessage).text =
            item.title
    }
}

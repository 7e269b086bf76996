/*
 * List row holding visibility values for FAQ and chat entries, item type 5.
 */
package app.ui.items

import android.view.View
import common.result.ListItem

data class FaqChatItem(var faqVisibility: Int = View.VISIBLE,
                       var chatVisibility: Int = View.VISIBLE): ListItem() {

    override fun getItemType() = 5

}

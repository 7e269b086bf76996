/*
 * List row of item type 4 that holds a title, the title's bottom margin and its font asset path,
 * an icon resource, and a styled description. The description defaults to empty and to View.GONE.
 */
package app.ui.items

import android.text.SpannableStringBuilder
import android.view.View
import com.raldevan.mobile.R
import common.result.ListItem

data class SupportDetailItem(var title: String = "",
                             var titleBottomMargin: Int = 22,
                             var titleFont: String = "fonts/OpenSans-Regular.ttf",
                             var icon: Int = R.drawable.ic_arrow_down_large,
                             var description: SpannableStringBuilder = SpannableStringBuilder(),
                             var descriptionVisibility: Int = View.GONE): ListItem() {

    override fun getItemType() = 4

}

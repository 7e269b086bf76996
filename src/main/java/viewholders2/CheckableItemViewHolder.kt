/*
 * Shows one validation rule as a row: its title, plus a green check or a grey dot depending on
 * whether the rule currently matches.
 */
package viewholders2

import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatImageView
import app.base.InflatingViewHolder
import app.validation.ValidationChecker
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.views.OpenSansTextView

class CheckableItemViewHolder(
    itemView: ViewGroup,
    @LayoutRes layoutRes: Int,
) : InflatingViewHolder<ValidationChecker>(
    layoutRes,
    itemView
) {
    /**
     * ivCheckStatus gets one of two drawables from isMatch, so a recycled row always gets its icon
     * reset.
     */
    override fun bind(position: Int, model: ValidationChecker, itemView: View) {
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCheckTitle).text = model.title
        if (model.isMatch) {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivCheckStatus)
                .setImageResource(R.drawable.ic_check_green_wo_circle)
        } else {
            itemView.findViewById<AppCompatImageView>(ViewIds.ivCheckStatus)
                .setImageResource(R.drawable.ic_dot_view_grey)
        }
        // The title's selected state follows isMatch too. For example, a matched rule gets the
        // green check and a selected title.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvCheckTitle).isSelected = model.isMatch
    }
}

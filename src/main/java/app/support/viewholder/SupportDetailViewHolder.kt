/*
 * Binds a support option row: a title in a font picked by the model, an icon, and a description
 * whose links respond to taps. The model also sets the bottom margin under the title. The title
 * container's margin params are cached in a field on the first bind and changed in place on later
 * binds. A tap on the row reports the adapter position and item type to the listener.
 */
package app.support.viewholder

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.support.SupportListener
import app.base.InflatingViewHolder
import app.logging.DebugLogger
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel
import com.raldevan.mobile.utils.FontManager
import com.raldevan.mobile.views.OpenSansTextView

class SupportDetailViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: SupportListener,
    private val fontUtils: FontManager
) : InflatingViewHolder<SupportModel.SupportDetailItem>(layoutId, parent) {
    private val logTag = "SupportDetailItemViewHolder"
    private var titleLayoutParams: MarginLayoutParams? = null
    override fun bind(position: Int, model: SupportModel.SupportDetailItem, itemView: View) {
        // the title container's margin params are looked up only once
        titleLayoutParams = if (titleLayoutParams == null) {
            val params = itemView.findViewById<RelativeLayout>(ViewIds.rlSupportTitle).layoutParams
            params as MarginLayoutParams
        } else {
            titleLayoutParams
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSupportTitle).text = model.title
        // If the font cannot be applied, the error is logged and binding goes on with the current
        // typeface.
        try {
            fontUtils.setTextViewTypeface(
                itemView.findViewById<OpenSansTextView>(ViewIds.tvSupportTitle),
                model.titleFont
            )
        } catch (e: Exception) {
            DebugLogger.logInfo(logTag, "Error $e")
        }
        // The cache holds the same params object that the title container uses, so this sets that
        // view's margin directly.
        titleLayoutParams?.bottomMargin = model.titleBottomMargin
        itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(model.icon)
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSupportDescription).visibility =
            model.descriptionVisibility
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSupportDescription).text = model.description
        itemView.findViewById<OpenSansTextView>(ViewIds.tvSupportDescription).movementMethod = LinkMovementMethod.getInstance()
        itemView.findViewById<LinearLayout>(ViewIds.llSupportDetail).setOnClickListener {
            // Unlike the FAQ holders, this reads adapterPosition at tap time, not the position
            // passed to bind.
            listener.onItemClicked(adapterPosition, model.itemType)
        }
    }
}

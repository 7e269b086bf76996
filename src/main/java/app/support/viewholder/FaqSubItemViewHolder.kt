/*
 * Binds an expandable FAQ entry made of a question, an answer with tappable links and an arrow
 * icon. A tap on the row sends the bound position and item type to the listener, and a tap on a
 * link calls openFaqLink with that link's url and title. When the model leaves answer visibility
 * or icon null, they fall back to hidden and the down arrow.
 */
package app.support.viewholder

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import app.support.SupportListener
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel
import com.raldevan.mobile.utils.CommonUtils
import com.raldevan.mobile.views.OpenSansTextView

class FaqSubItemViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    val listener: SupportListener
) : InflatingViewHolder<FAQSupportModel.FAQSupportSubItemModel>(layoutId, parent) {
    override fun bind(
        position: Int,
        model: FAQSupportModel.FAQSupportSubItemModel,
        itemView: View
    ) {
        itemView.findViewById<LinearLayout>(ViewIds.llFaqSubItem).setOnClickListener {
            listener.onItemClicked(position, model.itemType)
        }
        val builder = SpannableStringBuilder(model.answer)
        // make each link text inside the answer clickable
        if (!CommonUtils.isEmpty(model.linksUrl)) {
            for (linkItem in model.linksUrl) {
                // Only the first case-sensitive match of each link text gets a span, and a link
                // text missing from the answer is skipped. For example, "help" in "Call us or
                // visit help" spans indices 17 to 21.
                val linkStart = model.answer.indexOf(linkItem.linkText, 0, ignoreCase = false)
                if (linkStart < 0) continue
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener.openFaqLink(linkItem.url, linkItem.title)
                        }

                        // Links are drawn in electric blue with no underline; the color is looked
                        // up from the row's resources each time the text is drawn.
                        override fun updateDrawState(ds: TextPaint) {
                            super.updateDrawState(ds)
                            ds.color = itemView.context.resources.getColor(
                                R.color.electric_blue,
                                null
                            )
                            ds.isUnderlineText = false
                        }
                    }, linkStart, linkStart + linkItem.linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        itemView.findViewById<OpenSansTextView>(ViewIds.tvFaqTitle).text = model.question
        itemView.findViewById<OpenSansTextView>(ViewIds.tvFaqAnswer).text = builder
        itemView.findViewById<OpenSansTextView>(ViewIds.tvFaqAnswer).visibility =
            model.answerVisibility ?: View.GONE
        itemView.findViewById<ImageView>(ViewIds.ivIcon).setImageResource(
            model.itemDrawable ?: R.drawable.ic_arrow_down_large
        )
        // LinkMovementMethod sends taps on the text to the ClickableSpan onClick handlers; without
        // it the links would look styled but do nothing.
        itemView.findViewById<OpenSansTextView>(ViewIds.tvFaqAnswer).movementMethod = LinkMovementMethod.getInstance()
    }
}

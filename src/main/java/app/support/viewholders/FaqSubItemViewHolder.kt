/*
 * Binds one FAQ question and its answer: the question becomes the title, the answer becomes styled
 * text with a clickable span for each link found in it, and a tap on the row goes to
 * SupportListener.onSupportItemClick. A tap on a link goes to onLinkClick instead, with that
 * link's url and title. The answer's visibility and the arrow icon come from the model, with
 * defaults when they are null.
 */
package app.support.viewholders

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import app.base.BindingViewHolder
import app.binding.FaqSupportSubItemBinding
import app.support.listener.SupportListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel
import com.raldevan.mobile.utils.CommonUtils
import tracing.ClickTracer

class FaqSubItemViewHolder(
        private val binding: FaqSupportSubItemBinding,
        val listener: SupportListener
) : BindingViewHolder<FAQSupportModel.FAQSupportSubItemModel>(
        binding.root
) {

    override fun bind(position: Int, model: FAQSupportModel.FAQSupportSubItemModel) {
        binding.itemLayout.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            try {
                handleItemClick(position, model, v)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        // Spans are set on a copy of the answer. For example, the answer "See Help page" with
        // linkText "Help" gets a span over indices 4 to 8, with 8 excluded.
        val builder = SpannableStringBuilder(model.answer)
        if (!CommonUtils.isListEmpty(model.linksUrl)) {
            for (linkItem in model.linksUrl) {
                // A linkText that does not occur in the answer is skipped. Only its first
                // case-sensitive match gets a span.
                val linkEventStart = model.answer.indexOf(linkItem.linkText, 0, false)
                if (linkEventStart < 0) continue
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is inserted at
                // either edge.
                builder.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            listener.onLinkClick(linkItem.url, linkItem.title)
                        }

                        // Keeps the default link paint, then changes its colour to electric blue
                        // and removes the underline.
                        override fun updateDrawState(tp: TextPaint) {
                            super.updateDrawState(tp)
                            tp.apply {
                                color = itemView.context.resources.getColor(
                                    R.color.electric_blue, null
                                )
                                isUnderlineText = false
                            }
                        }
                    }, linkEventStart, linkEventStart + linkItem.linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        binding.also {
            it.tvItemTitle.text = model.question
            it.tvItemDescription.apply {
                text = builder
                // A null answerVisibility hides the answer, and a null itemDrawable falls back to
                // the large down arrow.
                visibility = model.answerVisibility ?: View.GONE
                // Without LinkMovementMethod, the ClickableSpans would not receive taps.
                movementMethod = LinkMovementMethod.getInstance()
            }
            it.ivItemIcon.setImageResource(model.itemDrawable ?: R.drawable.ic_arrow_down_large)
        }
    }

    private fun handleItemClick(
            position: Int,
            model: FAQSupportModel.FAQSupportSubItemModel,
            view: View
    ) {
        listener.onSupportItemClick(position, model.itemType)
    }
}

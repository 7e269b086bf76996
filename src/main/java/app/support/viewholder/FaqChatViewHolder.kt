/*
 * Binds the row that holds the FAQ and chat blocks. Each block's visibility comes straight from
 * the model, and a tap on the FAQ block is passed on to the listener.
 */
package app.support.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.SupportListener
import app.base.InflatingViewHolder
import com.raldevan.mobile.ViewIds
import com.raldevan.mobile.phase2.supporthelp.model.SupportModel

class FaqChatViewHolder(
    layoutId: Int,
    parent: ViewGroup,
    private val listener: SupportListener
) : InflatingViewHolder<SupportModel.FAQChatItem>(layoutId, parent) {
    override fun bind(
        position: Int,
        model: SupportModel.FAQChatItem,
        itemView: View
    ) {
        // The visibility value is used as given, so the model must hold View.VISIBLE, INVISIBLE or
        // GONE.
        itemView.findViewById<ConstraintLayout>(ViewIds.clFaq).visibility = model.faqVisibility
        // Tapping the FAQ block calls openFaqScreen. The chat block gets no click handler here.
        itemView.findViewById<ConstraintLayout>(ViewIds.clFaq).setOnClickListener {
            listener.openFaqScreen()
        }
        itemView.findViewById<ConstraintLayout>(ViewIds.clChat).visibility = model.chatVisibility
    }
}

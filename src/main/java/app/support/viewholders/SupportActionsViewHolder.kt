/*
 * Binds the support actions row: the FAQ block and the chat block both take their visibility from
 * the model, and a tap on the FAQ block calls SupportListener.onFaqClick between the ClickTracer
 * enter and exit calls.
 */
package app.support.viewholders

import app.base.BindingViewHolder
import app.binding.ItemHaveQuestionBinding
import app.support.listener.SupportListener
import app.ui.items.FaqChatItem
import tracing.ClickTracer

class SupportActionsViewHolder(
    private val binding: ItemHaveQuestionBinding,
    private val listener: SupportListener
) : BindingViewHolder<FaqChatItem>(
    binding.root
) {
    override fun bind(position: Int, model: FaqChatItem) {
        binding.clSupport.apply {
            visibility = model.faqVisibility
            setOnClickListener { v ->
                ClickTracer.onClickEnter(v)
                // ClickTracer.onClickExit() is in finally, so it runs even if onFaqClick throws.
                try {
                    handleSupportItemClickListener()
                } finally {
                    ClickTracer.onClickExit()
                }
            }
        }

        // Only visibility is set for the chat block here, and this class attaches no click
        // handling to it.
        binding.clChat.visibility = model.chatVisibility
    }

    private fun handleSupportItemClickListener() {
        listener.onFaqClick()
    }
}

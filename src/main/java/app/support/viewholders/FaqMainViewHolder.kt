/*
 * Binds a top-level FAQ entry: its header becomes the title, and a tap on the container forwards
 * the bound position and item type to SupportListener.onSupportItemClick, with ClickTracer enter
 * and exit calls around the handler.
 */
package app.support.viewholders

import android.view.View
import app.base.BindingViewHolder
import app.binding.FaqSupportItemBinding
import app.support.listener.SupportListener
import com.raldevan.mobile.phase2.supporthelp.model.FAQSupportModel
import tracing.ClickTracer

class FaqMainViewHolder(
        private val binding: FaqSupportItemBinding,
        private val listener: SupportListener
) : BindingViewHolder<FAQSupportModel.FAQSupportMainModel>(
        binding.root
) {

    override fun bind(position: Int, model: FAQSupportModel.FAQSupportMainModel) {
        // The listener is set again on every bind and replaces the one from the previous recycled
        // item, so taps report the latest position and model.
        binding.itemContainer.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            // ClickTracer.onClickExit() sits in finally, so it runs even when the click handling throws.
            try {
                handleItemClick(position, model, v)
            } finally {
                ClickTracer.onClickExit()
            }
        }
        binding.itemTitle.text = model.header
    }

    private fun handleItemClick(
            position: Int,
            model: FAQSupportModel.FAQSupportMainModel,
            view: View
    ) {
        listener.onSupportItemClick(position, model.itemType)
    }
}

/*
 * Binds a support detail row: a title in a font chosen by the model, an icon, an optional
 * description with tappable links, and a bottom margin under the header taken from the model. A
 * tap on the row forwards the holder's current adapter position and the item type to
 * SupportListener.onSupportItemClick.
 */
package app.support.viewholders

import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup
import app.base.BindingViewHolder
import app.binding.ItemSupportDetailBinding
import app.logging.DebugLogger
import app.support.listener.SupportListener
import app.ui.items.SupportDetailItem
import com.raldevan.mobile.utils.FontManager
import tracing.ClickTracer

class SupportDetailViewHolder(
        private val binding: ItemSupportDetailBinding,
        private val listener: SupportListener,
        private val fontUtils: FontManager,
) : BindingViewHolder<SupportDetailItem>(binding.root) {
    /**
     * Set on the first bind to the header's layout params and reused after that. The cast throws
     * if those params are not MarginLayoutParams.
     */
    private var marginParams: ViewGroup.MarginLayoutParams? = null

    override fun bind(position: Int, model: SupportDetailItem) {
        if (marginParams == null) {
            marginParams =
                binding.supportHeader.layoutParams as ViewGroup.MarginLayoutParams
        }

        binding.supportTitle.text = model.title
        // A font failure is only logged under TAG, so the rest of the row still binds.
        try {
            fontUtils.setTextViewTypeface(binding.supportTitle, model.titleFont)
        } catch (e: Exception) {
            DebugLogger.logError(TAG, "Error $e")
        }

        marginParams?.bottomMargin = model.titleBottomMargin
        binding.icon.setImageResource(model.icon)
        binding.supportDescription.apply {
            visibility = model.descriptionVisibility
            text = model.description
            movementMethod = LinkMovementMethod.getInstance()
        }


        binding.itemRoot.setOnClickListener { v ->
            ClickTracer.onClickEnter(v)
            // ClickTracer.onClickExit() sits in finally, so it runs even if the listener throws.
            try {
                handleItemClick(model, v)
            } finally {
                ClickTracer.onClickExit()
            }
        }
    }

    private fun handleItemClick(
            model: SupportDetailItem,
            view: View,
    ) {
        // Reads adapterPosition at click time rather than the position given to bind, so the
        // reported index follows any later moves of the item.
        listener.onSupportItemClick(adapterPosition, model.itemType)
    }

    companion object {
        private const val TAG = "SupportDetailItemViewHolder"
    }
}

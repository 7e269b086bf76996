package app.support.viewholders

import app.base.BindingViewHolder
import app.binding.SupportHeaderBinding
import app.ui.items.SupportTitleItem

/**
 * [IconTextViewHolder] - holds and binds a support UI item.
 *
 */
class IconTextViewHolder(
    private val binding: SupportHeaderBinding
) : BindingViewHolder<SupportTitleItem>(
    binding.root
) {
    override fun bind(position: Int, model: SupportTitleItem) {
        binding.tvHeader.text = model.title.resolve(binding.root.context)
        // When image is null, the icon view is cleared of its previous drawable.
        model.image?.let {
            binding.ivHeaderIcon.setImageResource(it)
        } ?: binding.ivHeaderIcon.setImageDrawable(null)
    }
}

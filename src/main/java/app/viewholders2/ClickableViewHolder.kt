/*
 * Footer row whose bind ignores its model and only wires the link's click to the listener,
 * reporting the holder's adapter position at the time of the click.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.OffersFooterItemBinding
import app.dashboard.OffersAdapter

class ClickableViewHolder(
    private val binding: OffersFooterItemBinding,
    private val listener: OffersAdapter.OnItemClickListener
) : BindingViewHolder<Any>(binding.root) {

    override fun bind(position: Int, model: Any) = with(binding) {
        textLink.setOnClickListener { listener.onItemClick(textLink, bindingAdapterPosition) }
    }
}

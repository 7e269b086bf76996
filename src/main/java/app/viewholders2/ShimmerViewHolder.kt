/*
 * Placeholder row that ignores its model and starts the shimmer animation on each bind. Nothing
 * here stops it.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.OfferShimmerBinding
import common.result.ListItem

class ShimmerViewHolder(
    private val binding: OfferShimmerBinding
) : BindingViewHolder<ListItem>(binding.root) {

    override fun bind(position: Int, model: ListItem) = with(binding) {
        shimmerLayout.startShimmer()
    }
}

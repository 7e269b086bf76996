/*
 * Fills a text-only offers row with the OfferSectionItem's header as title and its description as
 * the info text.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.NoOfferItemRowBinding
import app.offers.model.OfferSectionItem

class DescriptionViewHolder(
    private val binding: NoOfferItemRowBinding
) : BindingViewHolder<OfferSectionItem>(binding.root) {

    override fun bind(position: Int, model: OfferSectionItem) = with(binding) {
        noOffersTitleTv.text = model.header
        noOffersInfoTv.text = model.description
    }
}

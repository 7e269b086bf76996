/*
 * Binds an OfferHeader to a header row: the header text, set to be read spelled out for
 * accessibility, and the card image loaded from the model's imageUrl, cardType and
 * isPlasticCardApiRunning.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.OfferHeaderItemBinding
import app.ui.plastic.CardImageHelper
import com.raldevan.mobile.phase2.offers.model.OfferHeader
import com.raldevan.mobile.utils.AccessibilityUtils

class OfferHeaderViewHolder2(
    private val binding: OfferHeaderItemBinding
) : BindingViewHolder<OfferHeader>(binding.root) {

    override fun bind(position: Int, model: OfferHeader) = with(binding) {
        offersCardNumberTv.text = model.header
        AccessibilityUtils.setSpelledContentDescription(offersCardNumberTv)
        CardImageHelper.loadCardImage(
            ivCard.context,
            ivCard,
            model.imageUrl,
            model.cardType,
            model.isPlasticCardApiRunning
        )
    }
}

package app.offerdetail.viewholder

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import app.base.InflatingViewHolder
import app.selection2.OptionSelectionListener
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.augeo.offer.customview.BoostOfferSlideView
import com.raldevan.mobile.utils.AmountFormatter
import com.raldevan.mobile.views.OpenSansTextView
import listeners.BoostSlideListener
import offer.OfferTitle

/**
 * Heading row of the offer detail list: merchant logo, name, headline and the boost slider. A
 * finished slide hands the row's position to the listener, which starts the boost.
 */
class OfferHeadingViewHolder(
    parent: ViewGroup,
    layout: Int,
    private val context: Context,
    private val listener: OptionSelectionListener
) : InflatingViewHolder<OfferTitle>(layout, parent), BoostSlideListener {

    private var offerTitle: OfferTitle? = null

    override fun bind(propertyId: Int, selectionProperty: OfferTitle, itemView: View) {
        offerTitle = selectionProperty
        itemView.findViewById<OpenSansTextView>(R.id.tvOfferTitle).text = selectionProperty.title
        itemView.findViewById<OpenSansTextView>(R.id.tvOfferHeadline).text = selectionProperty.offer
        AmountFormatter.loadRoundedImage(
            context,
            itemView.findViewById<ImageView>(R.id.ivOfferLogo),
            selectionProperty.logo,
            R.drawable.ic_default_offer_logo
        )
        val slideView = itemView.findViewById<BoostOfferSlideView>(R.id.bSlideView)
        slideView.setBoostSlideListener(this)
        slideView.setCentreText(selectionProperty.boostItemTitle)
        // The presenter's status and animation flag decide between the slider and the boosted label.
        slideView.applyState(selectionProperty.boostableStatus, selectionProperty.animateBoostedItem)
    }

    override fun onBoostRequested() {
        listener.onOptionSelected(adapterPosition)
    }

    override fun resetBoostAnimation() {
        offerTitle?.animateBoostedItem = false
    }
}

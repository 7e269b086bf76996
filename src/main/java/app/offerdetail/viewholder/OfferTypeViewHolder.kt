package app.offerdetail.viewholder

import android.view.View
import android.view.ViewGroup
import app.base.InflatingViewHolder
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView
import offer.OfferType

/**
 * Title and detail text of one offer-type row of the offer detail list.
 */
class OfferTypeViewHolder(parent: ViewGroup, layout: Int) : InflatingViewHolder<OfferType>(layout, parent) {

    override fun bind(propertyId: Int, selectionProperty: OfferType, itemView: View) {
        itemView.findViewById<OpenSansTextView>(R.id.tvOfferTypeTitle).text = selectionProperty.title
        itemView.findViewById<OpenSansTextView>(R.id.tvOfferTypeDetail).text = selectionProperty.detail
    }
}

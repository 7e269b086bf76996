/*
 * Pager adapter that builds one address page per OfferLocation and routes taps to a
 * ResultCallback. instantiateItem inflates a page and fills the address, distance, location badge
 * and banner from the model. It then attaches the page to the container and returns the view
 * itself as the page key, which isViewFromObject checks by equality. Both click handlers wrap
 * their work in ClickTracer enter and exit calls, with exit in finally so it runs even if the
 * callback throws.
 */
package app.offers4

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import app.callback2.ResultCallback
import com.raldevan.mobile.R
import com.raldevan.mobile.views.OpenSansTextView
import offer.OfferLocation

class OfferDetailPagerAdapter(
    private val context: Context?,
    private val items: List<OfferLocation>,
    private val callback: ResultCallback
) : PagerAdapter() {

    private val TAG = "CustomerOfferDetailAdapter"

    override fun getCount(): Int {
        return items.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.item_address, container, false)

        val addressLayout = view.findViewById<RelativeLayout>(R.id.addressLayout)
        val tvAddress = view.findViewById<OpenSansTextView>(R.id.tvAddress)
        val tvDistance = view.findViewById<OpenSansTextView>(R.id.tvDistance)
        val tvGetDirections = view.findViewById<OpenSansTextView>(R.id.tvGetDirections)

        val tvLocationId = view.findViewById<OpenSansTextView>(R.id.tvLocationId)
        val ivLocationId = view.findViewById<ImageView>(R.id.ivLocationId)
        val topBanner = view.findViewById<View>(R.id.topBanner)
        val model = items[position]

        tvAddress.text = model.address
        // For example, a distance value of 2.5 shows as "2.5 mi"; otherwise the distance view is
        // removed from layout.
        if (model.isToShowDistance) {
            tvDistance.text = "${model.distance} mi"
        }else {
            tvDistance.visibility = View.GONE
        }

        tvGetDirections.setOnClickListener {onModelClick(model, it)}
        // Tapping the address area reports onCancel6, not a selection.
        addressLayout.setOnClickListener { onDetailsClick(it)}
        ivLocationId.setImageResource(model.locationBackground)
        tvLocationId.text = model.locationId
        topBanner.visibility = model.topBannerVisibility
        context?.getColor(model.locationIdColor)
            ?.let { tvLocationId.setTextColor(it) }
        container.addView(view)


        return view
    }

    override fun isViewFromObject(view: View, viewObject: Any): Boolean {
        return view == viewObject
    }

    override fun destroyItem(container: ViewGroup, position: Int, viewGagerObject: Any) {
        // Removes the page returned by instantiateItem; its root must be a RelativeLayout for this
        // cast to succeed.
        container.removeView(viewGagerObject as RelativeLayout?)
    }

    override fun getItemPosition(viewGagerObject: Any): Int {
        // POSITION_NONE makes the pager drop and rebuild every page whenever notifyDataSetChanged
        // is called.
        return POSITION_NONE
    }

    private fun onDetailsClick(view: View){
        tracing.ClickTracer.onClickEnter(view)
        try {
            requestDetails(view)
        } finally {
            tracing.ClickTracer.onClickExit()
        }
    }

    private fun requestDetails(view: View) {
        // Ignores the tapped view and only signals onCancel6 to the callback.
        callback.onCancel6()
    }

    private fun onModelClick(model: OfferLocation, view: View) {
        tracing.ClickTracer.onClickEnter(view)
        try {
            selectModel(model, view)
        } finally {
            tracing.ClickTracer.onClickExit()
        }
    }

    private fun selectModel(model: OfferLocation, view: View) {
        // Passes the tapped location as the result; the view argument is only used for tracing in
        // onModelClick.
        callback.onResult(model)

    }

}

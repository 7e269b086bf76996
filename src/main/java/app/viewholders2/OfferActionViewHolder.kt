/*
 * Binds an OfferModel to an offer row with an action button. It sets the trademark-formatted title
 * and description, the button's text, colour, background and visibility, and the featured tile. A
 * click passes the button and the holder's adapter position to the OffersAdapter listener. The
 * button's tag carries actionItemPosition for that listener to read.
 */
package app.viewholders2

import android.view.View
import androidx.core.content.ContextCompat
import app.base.BindingViewHolder
import app.binding.OfferItemRowBinding
import app.dashboard.OffersAdapter
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.offers.model.OfferModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import app.logging.DebugLogger

class OfferActionViewHolder(
    private val binding: OfferItemRowBinding,
    private val listener: OffersAdapter.OnItemClickListener
) : BindingViewHolder<OfferModel>(binding.root) {

    init {
        // The font is set once per holder, not on every bind. A null FontManager skips it, and an
        // exception is logged rather than thrown, leaving the default font.
        FontManager.getInstance()?.run {
            val fontPath = "fonts/OpenSans-Semibold.ttf"
            try {
                setButtonTypeface(binding.offersActionBtn, fontPath)
            } catch (exception: Exception) {
                DebugLogger.logInfo(
                    OfferActionViewHolder::class.java.name,
                    exception.message
                )
            }
        }
    }

    override fun bind(position: Int, model: OfferModel) = with(binding) {
        offersTitleTv.text = AppUtils.buildTrademarkText(model.title, offersTitleTv.context)
        offersInfoTv.tag = model
        offersInfoTv.text = AppUtils.buildTrademarkText(model.description, offersInfoTv.context)
        offersActionBtn.visibility = if (model.isActionVisible) View.VISIBLE else View.GONE
        offersActionBtn.setOnClickListener {
            listener.onItemClick(
                offersActionBtn,
                bindingAdapterPosition
            )
        }
        offersActionBtn.text = model.actionTitle
        offersActionBtn.tag = model.actionItemPosition
        try {
            // The value is only tested against zero and is never used as a colour itself. For
            // example, 0 gives white, while 5 or -1 gives colorPrimaryNew.
            if (model.buttonTextColor == 0) {
                offersActionBtn.setTextColor(ContextCompat.getColor(offersActionBtn.context, R.color.white))
            } else {
                offersActionBtn.setTextColor(ContextCompat.getColor(offersActionBtn.context, R.color.colorPrimaryNew))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        offersActionBtn.setBackgroundResource(model.buttonBackground)
        featuredTile.visibility = if (model.isFeaturedTileVisible) View.VISIBLE else View.GONE
    }
}

/*
 * Binds an OfferModel to the default offer row. It sets the trademark-formatted title and
 * description, the action button's label, and a click that passes the button and the holder's
 * adapter position to the OffersAdapter listener. Unlike OfferActionViewHolder, it leaves the
 * button's visibility, colour and background as the layout sets them.
 */
package app.viewholders2

import app.base.BindingViewHolder
import app.binding.DefaultOfferItemBinding
import app.dashboard.OffersAdapter
import com.raldevan.mobile.phase2.offers.model.OfferModel
import com.raldevan.mobile.utils.AppUtils
import com.raldevan.mobile.utils.FontManager
import app.logging.DebugLogger

class OfferViewHolder(
    private val binding: DefaultOfferItemBinding,
    private val listener: OffersAdapter.OnItemClickListener
) : BindingViewHolder<OfferModel>(binding.root) {

    init {
        // The font is applied once per holder. A null FontManager skips the step, and an exception
        // while setting it is only logged.
        FontManager.getInstance()?.run {
            val fontPath = "fonts/OpenSans-Semibold.ttf"
            try {
                setButtonTypeface(binding.defaultOffersActionBtn, fontPath)
            } catch (exception: Exception) {
                DebugLogger.logInfo(
                    OfferViewHolder::class.java.name,
                    exception.message
                )
            }
        }
    }

    override fun bind(position: Int, model: OfferModel) = with(binding) {
        defaultOffersTitleTv.text = AppUtils.buildTrademarkText(model.title, defaultOffersTitleTv.context)
        defaultOffersInfoTv.tag = model
        defaultOffersInfoTv.text =
            AppUtils.buildTrademarkText(model.description, defaultOffersInfoTv.context)
        defaultOffersActionBtn.text = model.actionTitle
        defaultOffersActionBtn.setOnClickListener {
            listener.onItemClick(
                defaultOffersActionBtn,
                bindingAdapterPosition
            )
        }
    }
}

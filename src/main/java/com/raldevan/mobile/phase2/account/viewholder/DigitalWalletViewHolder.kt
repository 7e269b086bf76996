/*
 * Binds the digital wallet card row. It shows or hides the Google Pay button depending on whether
 * Google Pay is available and the card is already in the wallet, and it sets the container
 * background from the model's drawable resource. It also resets the hint views to one fixed state
 * and sends button taps to the listener with the model's card. Button visibility and the click
 * listener are set separately, so the listener is attached even when the button is gone.
 */
package com.raldevan.mobile.phase2.account.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.raldevan.mobile.R
import com.raldevan.mobile.ViewIds
import app.base.InflatingViewHolder
import navigation.CardListener
import com.raldevan.mobile.phase2.account.model.AccountsAdapterModel
import com.raldevan.mobile.utils.DateUtil
import com.raldevan.mobile.utils.setGone
import com.raldevan.mobile.utils.setVisible
import com.raldevan.mobile.views.OpenSansTextView

class DigitalWalletViewHolder(
    layoutId: Int,
    container: ViewGroup,
    private val listener: CardListener?
) : InflatingViewHolder<AccountsAdapterModel.DigitalWalletModel>(layoutId, container) {

    override fun bind(position: Int, model: AccountsAdapterModel.DigitalWalletModel, itemView: View) {
        updateGooglePayState(
            itemView,
            model.isGPayAvailable,
            model.isAddedToGPayWallet,
            model.walletProvisionLastAvailableDate
        )
        itemView.findViewById<ConstraintLayout>(ViewIds.clWalletContainer).background =
            ContextCompat.getDrawable(itemView.context, model.backgroundDrawable)
        bindGooglePayHint(itemView)
        itemView.findViewById<AppCompatImageButton>(ViewIds.btnGooglePay).setOnClickListener { 
            listener?.onCardChanged(model.card)
        }
    }

    /**
     * Both hint arrows are hidden and the hint text is fixed on every bind, whatever the model
     * holds, so a recycled row never keeps a previously shown arrow.
     */
    private fun bindGooglePayHint(view: View) {
        view.findViewById<AppCompatImageView>(ViewIds.imgPulseArrow).setGone()
        view.findViewById<View>(ViewIds.imgGPayHintArrow).setGone()
        view.findViewById<OpenSansTextView>(ViewIds.txtAddToGPayHint).text = view.context.getString(R.string.use_card_google_pay)
    }

    private fun updateGooglePayState(view: View, isGPayAvailable: Boolean, isAddedToGPayWallet: Boolean,
                                     lastAvailableDate: Long) {
        // Only this branch writes the date text. When the button is hidden, txtGPayDate keeps
        // whatever text it already held.
        if(isGPayAvailable && !isAddedToGPayWallet) {
            view.findViewById<AppCompatImageButton>(ViewIds.btnGooglePay).setVisible()
            // The last available date comes in epoch milliseconds and is formatted into the
            // placeholder of the string resource.
            view.findViewById<OpenSansTextView>(ViewIds.txtGPayDate).text = String.format(view.context.getString(R.string.add_card_google_pay_until),
                DateUtil.formatDateSlashYearFromMillis(lastAvailableDate)
            )
        } else
            view.findViewById<AppCompatImageButton>(ViewIds.btnGooglePay).setGone()
    }
}

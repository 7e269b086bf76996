/*
 * Fills the express payment screen's debit and bank account texts from the payment status cached
 * on the selected card, and logs analytics when the user continues. restoreToolbarState picks a
 * message or a warning for each method. Each message is either plain or expandable, with a
 * clickable link that switches between collapsed and expanded text. The link spans read
 * debitMessage and bankAccountMessage when clicked, so each toggle acts on the message stored at
 * that moment, and the view is then refreshed with its new text. Most helpers dereference context
 * with !!, so they need a non-null context.
 */
package com.raldevan.mobile.phase2.paybill.presenter

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel
import account.ToolbarStateListener
import app.listitem.ExpandableMessage
import app.listitem.PlainMessage
import app.listitem.RtpDisabledMessage
import com.raldevan.mobile.utils.AnalyticsTracker
import com.raldevan.mobile.utils.CardCache
import account.MessageDisplay

class ExpressPaymentPresenter(
    val view: MessageDisplay,
    private val context: Context?
) : ToolbarStateListener {

    /**
     * Set only by setDebitDescription and setBankAccountDescription; reading either one before
     * those run throws UninitializedPropertyAccessException.
     */
    private lateinit var debitMessage: ExpandableMessage
    private lateinit var bankAccountMessage: ExpandableMessage


    override fun restoreToolbarState(arguments: Bundle?) {
        if (arguments != null) {
            // A missing key falls back to an empty id, which is still passed to
            // CardCache.getCardById.
            val cardId = arguments.getString("SELECTED_CARD_ID", "")
            val card = CardCache.getCardById(cardId)
            // Any exception thrown in this block, including one from a null context behind !!, is
            // caught and ignored, so the view keeps whatever it showed before.
            try {
                // Nothing is shown unless the card has both a valdaDorResponse and a
                // paymentStatusResponse.
                if (card.valdaDorResponse != null) {
                    val paymentResponse = card.paymentStatusResponse
                    if (paymentResponse != null) {
                        val debitDisabled = paymentResponse.availability == "DebitDisabled"
                        // Debit is offered only when availability is not DebitDisabled and debit
                        // eligibility allows payment; otherwise a caption explains why.
                        if (!debitDisabled && paymentResponse.debitPaymentEligibility.paymentAllowed) {
                            setDebitDescription(paymentResponse.rtpEnabled)
                            view.showTitleText(debitMessage.message)
                        } else {
                            showDebitWarning(
                                paymentResponse.availability,
                                paymentResponse.debitPaymentEligibility
                            )
                        }
                        if (paymentResponse.achPaymentEligibility.paymentAllowed) {
                            setBankAccountDescription(paymentResponse.rtpEnabled)
                            view.showSubtitleText(bankAccountMessage.message)
                        } else {
                            view.clearMessage()
                        }
                        showRtpNote(paymentResponse.rtpEnabled)
                    }
                }
            } catch (ignored: Exception) {
            }

        }
    }

    override fun setToolbarVisible(bankAccountVisible: Boolean) {
        val paymentType: String
        // The flag picks both the payment type passed to showHint and the analytics label; the
        // hint is shown even when context is null, but analytics is then skipped.
        if (bankAccountVisible) {
            paymentType = "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT"
            showExpressModal(
                context?.getString(R.string.sub_sub_category_clicked_continue_payment_with_bank)
            )
        } else {
            paymentType = "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM"
            showExpressModal(
                context?.getString(R.string.sub_sub_category_clicked_continue_payment_with_debit)
            )
        }
        view.showHint(paymentType)
    }

    private fun setBankAccountDescription(showRtp: Boolean) {
        if (showRtp) {
            // With the flag on, one plain string is used. With it off, the message holds a
            // collapsed text with the read-more link on a new line and an expanded text with the
            // read-less link after a space.
            val collapsed = context!!.getString(R.string.pay_bankacc_descrtp_true)
            bankAccountMessage = PlainMessage(collapsed)
        } else {
            val collapsed = context!!.getString(R.string.pay_bank_account_description_collapsed_false)
            val showLessText = context.getString(R.string.expandable_read_more)
            val cached = buildExpandableText(collapsed, showLessText, true, createBankAccountLinkSpan())
            val expanded = context.getString(R.string.pay_bank_account_description_expanded_false)
            val showMoreText = context.getString(R.string.expandable_read_less)
            val expandedStr = buildExpandableText(expanded, showMoreText, false, createBankAccountLinkSpan())
            bankAccountMessage = RtpDisabledMessage(true, cached, expandedStr)
        }
    }

    private fun setDebitDescription(showRtp: Boolean) {
        if (showRtp) {
            // Same shape as setBankAccountDescription, but its link span toggles debitMessage and
            // refreshes the title text.
            val collapsed = context!!.getString(R.string.pay_debit_descrtp_true)
            debitMessage = PlainMessage(collapsed)
        } else {
            val collapsed = context!!.getString(R.string.pay_debit_description_collapsed_false)
            val showLessText = context.getString(R.string.expandable_read_more)
            val cached = buildExpandableText(collapsed, showLessText, true, createDebitLinkSpan())
            val expanded = context.getString(R.string.pay_debit_description_expanded_false)
            val showMoreText = context.getString(R.string.expandable_read_less)
            val expandedStr = buildExpandableText(expanded, showMoreText, false, createDebitLinkSpan())

            debitMessage = RtpDisabledMessage(true, cached, expandedStr)
        }
    }

    private fun showRtpNote(showRtp: Boolean) {
        if (showRtp) {
            val buttonMessage = context!!.getString(R.string.security_measures_express_payment)
            view.showMessageText(buttonMessage)
        } else {
            val buttonMessage = context!!.getString(R.string.pay_note_rtp_disabled)
            view.showMessageText(buttonMessage)
        }
    }

    private fun showDebitWarning(paymentStatus: String?, debitEligibility: PaymentStatusModel.PaymentEligibility) {
        // Falls back to the generic disabled text when availability is DebitDisabled, when payment
        // is allowed (which, given the caller, only happens together with DebitDisabled), or when
        // the server warning is empty. Example: availability Active, paymentAllowed false and a
        // non-empty warning shows that warning.
        if (paymentStatus == "DebitDisabled" || debitEligibility.paymentAllowed || debitEligibility.warningMessage.contentEquals("")) {
            val buttonMessage = context!!.getString(R.string.pay_debit_atm_disabled_desc)
            view.showCaption(buttonMessage)
        } else {
            view.showCaption(debitEligibility.warningMessage)
        }
    }

    private fun createBankAccountLinkSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Toggles the stored message, then sends its text again so the subtitle shows the
                // other state.
                bankAccountMessage.toggle()
                view.showSubtitleText(bankAccountMessage.message)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                styleLinkPaint(ds)
            }
        }
    }

    private fun createDebitLinkSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                debitMessage.toggle()
                view.showTitleText(debitMessage.message)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                styleLinkPaint(ds)
            }
        }
    }

    /**
     * Runs after the default link styling, so it overrides the link color, makes the link bold and
     * removes the underline.
     */
    private fun styleLinkPaint(paint: TextPaint) {
        paint.apply {
            color = context!!.getColor(R.color.colorPrimaryNew)
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            isUnderlineText = false
        }
    }

    private fun buildExpandableText(
        baseText: String,
        linkText: String,
        truncated: Boolean,
        span: ClickableSpan
    ): CharSequence = SpannableStringBuilder()
        .append(baseText)
        .append(if (truncated) "\n" else " ")
        .append(linkText, span, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    private fun showExpressModal(localytics: String?) {
        // Without a context, no analytics event is sent.
        context?.run {
            AnalyticsTracker.trackAction(
                this,
                getString(R.string.sub_category_pay_bill_express_modal),
                localytics,
                getString(R.string.sub_sub_subcategory_empty)
            )
        }
    }
}

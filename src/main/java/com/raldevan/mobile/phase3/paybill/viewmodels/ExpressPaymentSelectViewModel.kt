/*
 * Builds the labels and notes for the screen that chooses between paying a bill by bank account or
 * by debit card, and publishes them through LiveData for a view to observe. loadSelectedCard is
 * the entry point: it looks up a card by the ID in a Bundle, reads that card's payment status, and
 * then publishes a debit label or a debit warning, a bank account label or an unavailable flag,
 * and a security note. When the isAfterEightAm flag is false, each label is an RtpDisabledMessage
 * whose clickable spans toggle the message and republish it. continuePayment records an analytics
 * event and then publishes the chosen payment type.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels

import android.app.Application
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.listitem.ExpandableMessage
import app.listitem.PlainMessage
import app.listitem.RtpDisabledMessage
import com.raldevan.mobile.VelleVel
import com.raldevan.mobile.R
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.paybill.PaymentStatusModel
import com.raldevan.mobile.phase3.base.BaseAndroidViewModel
import com.raldevan.mobile.utils.AnalyticsHelper
import com.raldevan.mobile.utils.CardUtils

/**
 * Every LiveData here is set through value, which LiveData allows only on the main thread, so
 * loadSelectedCard, span clicks and continuePayment must all run there.
 */
class ExpressPaymentSelectViewModel(application: Application) : BaseAndroidViewModel(application) {

    /**
     * The cast throws ClassCastException if the application is not VelleVel.
     */
    private val app = getApplication<Application>() as VelleVel

    /**
     * No initial value is set, so observers receive nothing until loadSelectedCard publishes a
     * bank account label.
     */
    private val bankAccountLive: MutableLiveData<CharSequence> by lazy {
        MutableLiveData<CharSequence>()
    }

    /**
     * public getter so external classes can observe
     */
    val bankAccountMessageLiveData: LiveData<CharSequence>
        get() = bankAccountLive

    private val debitCardLive: MutableLiveData<CharSequence> by lazy {
        MutableLiveData<CharSequence>()
    }

    /**
     * public getter so external classes can observe
     */
    val debitCardMessageLiveData: LiveData<CharSequence>
        get() = debitCardLive

    /**
     * This is assigned only in setBankAccountMessage. Its click spans read it, and they exist only
     * after that assignment.
     */
    private lateinit var bankAccountMessage: ExpandableMessage

    /**
     * Only true is ever written, when the bank account status does not allow payment.
     */
    private val bankAccountUnavailable: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    /**
     * public getter so external classes can observe
     */
    val bankAccountUnavailableLiveData: LiveData<Boolean>
        get() = bankAccountUnavailable

    /**
     * This is written only when the debit label is not offered.
     */
    private val debitWarningLive: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val debitWarningLiveData: LiveData<String>
        get() = debitWarningLive

    /**
     * This holds one of two fixed payment type strings set by continuePayment.
     */
    private val paymentTypeLive: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val paymentTypeLiveData: LiveData<String>
        get() = paymentTypeLive

    /**
     * This is assigned only in setDebitCardMessage, mirroring bankAccountMessage.
     */
    private lateinit var debitCardMessage: ExpandableMessage

    private val securityLive: MutableLiveData<String> by lazy {
        MutableLiveData<String>()
    }
    val securityLiveData: LiveData<String>
        get() = securityLive

    /**
     * defines a clickspan which toggles "bankAccountMessage" when clicked and publishes the update
     */
    private fun bankAccountClickSpan(): ClickableSpan {
        // Each call makes a new span, so the collapsed and expanded texts each get their own
        // instance that acts on the same message.
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                bankAccountMessage.toggle()
                // The message is read after toggle, so the published text matches whatever state
                // toggle leaves it in.
                bankAccountLive.value = bankAccountMessage.message
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                styleSpanPaint(ds)
            }
        }
    }

    /***
     * Click span to expand or collapse debit card message
     *
     */
    private fun debitCardClickSpan(): ClickableSpan {
        return object : ClickableSpan() {
            override fun onClick(widget: View) {
                debitCardMessage.toggle()
                // This republishes the debit label after toggle so the observer redraws the text
                // in its new state.
                debitCardLive.value = debitCardMessage.message
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                styleSpanPaint(ds)
            }
        }
    }

    /**
     * creates expandable text
     */
    private fun buildExpandableText(
            mainText: String,
            expandText: String,
            newLine: Boolean,
            clickSpan: ClickableSpan
    ): CharSequence {
        // For example, mainText "Fee applies", expandText "Read more" and newLine true give "Fee
        // applies\nRead more", with the span only over "Read more". With the EXCLUSIVE_EXCLUSIVE
        // flag, text later inserted at either edge of the span stays outside it.
        return SpannableStringBuilder()
                .append(mainText)
                .append(if (newLine) "\n" else " ")
                .append(expandText, clickSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    /**
     * publishes the debit card warning: the eligibility's own warning message when the debit card
     * is not disabled, payment is not allowed and a message is given, otherwise the disabled description
     */
    private fun showDebitWarning(debitStatus: String, debitStatusEligibility: PaymentStatusModel.PaymentEligibility) {
        // This is reached only when debit is disabled or not allowed, so the paymentAllowed test
        // matters only alongside "DebitDisabled". For example, with status "Active",
        // paymentAllowed false and warning "Try later", "Try later" is shown; an empty warning
        // falls back to the disabled description.
        if (debitStatus == "DebitDisabled" || debitStatusEligibility.paymentAllowed ||
                debitStatusEligibility.warningMessage.contentEquals("")) {
            debitWarningLive.value = app.getString(R.string.pay_debit_atm_disabled_desc)
        } else {
            debitWarningLive.value = debitStatusEligibility.warningMessage
        }
    }

    /**
     * sets the label of the debit payment method, expandable when the flag is false
     */
    private fun setDebitCardMessage(isAfterEightAm: Boolean) {
        // A true flag gives a plain label with no link. A false flag gives a message that starts
        // collapsed: its "read more" link goes on a new line, and its "read less" link follows
        // after a space.
        debitCardMessage = if (isAfterEightAm) {
            PlainMessage(app.getString(R.string.pay_debit_descrtp_true))
        } else {
            RtpDisabledMessage(isCollapsed = true,
                    collapsedMessage =
                    buildExpandableText(
                            app.getString(R.string.pay_debit_description_collapsed_false),
                            app.getString(R.string.expandable_read_more),
                            true,
                            debitCardClickSpan()),
                    expandedMessage =
                    buildExpandableText(
                            app.getString(R.string.pay_debit_description_expanded_false),
                            app.getString(R.string.expandable_read_less),
                            false,
                            debitCardClickSpan()))
        }
    }

    private fun setBankAccountMessage(isAfterEightAm: Boolean) {
        // This follows the same rule as setDebitCardMessage, using the bank account strings and
        // bankAccountClickSpan.
        bankAccountMessage = if (isAfterEightAm) {
            PlainMessage(app.getString(R.string.pay_bankacc_descrtp_true))
        } else {
            RtpDisabledMessage(isCollapsed = true,
                    collapsedMessage =
                    buildExpandableText(
                            app.getString(R.string.pay_bank_account_description_collapsed_false),
                            app.getString(R.string.expandable_read_more),
                            true,
                            bankAccountClickSpan()),
                    expandedMessage =
                    buildExpandableText(
                            app.getString(R.string.pay_bank_account_description_expanded_false),
                            app.getString(R.string.expandable_read_less),
                            false,
                            bankAccountClickSpan()))
        }
    }

    /**
     * styles the span with color and font and removes underline
     */
    private fun styleSpanPaint(ds: TextPaint) {
        // Both spans share this paint, so the links look the same and are not underlined.
        ds.color = app.getColor(R.color.colorPrimaryNew)
        ds.typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        ds.isUnderlineText = false
    }

    /***
     * Method to load the security message depending on the given flag
     */
    private fun setSecurityMessage(isAfterEightAm: Boolean) {
        // A true flag gives the express security text, and false gives the note used when the flag
        // is off.
        securityLive.value = if (isAfterEightAm) {
            app.getString(R.string.security_measures_express_payment)
        } else {
            app.getString(R.string.pay_note_rtp_disabled)
        }
    }

    /**
     * main entry point. sets the label of payment methods to the appropriate state based in the card given
     */
    fun loadSelectedCard(bundle: Bundle?) {
        // A null bundle leaves every LiveData unpublished.
        if (bundle == null) return

        // A missing key gives an empty ID, which is still passed to CardUtils.
        val cardId = bundle.getString("SELECTED_CARD_ID", "")

        val selectedCard: Card = CardUtils.getCardFromCardId(cardId)

        // Any exception thrown inside this block is caught, and it ends the remaining steps.
        // Values already published before the exception stay as they were.
        try {
            // Both responses must be non-null for anything to be published. The valdaDorResponse
            // value itself is not read.
            selectedCard.valdaDorResponse?.let {
                selectedCard.paymentStatusResponse?.let { status ->
                    val (_, _, debitStatus, isAfterEightAm, _, bankStatus, debitEligibility) = status
                    // The destructuring is positional: it takes the third, fourth, sixth and
                    // seventh components of the status, so these names depend on that component
                    // order.
                    val isDebitDisabled = debitStatus == "DebitDisabled"
                    // For example, status "Active" with paymentAllowed true publishes the label,
                    // while "DebitDisabled" always routes to showDebitWarning.
                    if (!isDebitDisabled && debitEligibility.paymentAllowed) {
                        setDebitCardMessage(isAfterEightAm)
                        //publish the initial form of the message
                        debitCardLive.value = debitCardMessage.message
                    } else {
                        showDebitWarning(debitStatus, debitEligibility)
                    }

                    //setup the bank account label - only is we are allowed to perform the action
                    if (bankStatus.paymentAllowed) {
                        setBankAccountMessage(isAfterEightAm)
                        // The initial message is published here, because the spans publish only
                        // after a click.
                        bankAccountLive.value = bankAccountMessage.message
                    } else {
                        // The bank label is not built on this path, so bankAccountMessage stays
                        // uninitialized and no spans refer to it.
                        bankAccountUnavailable.value = true
                    }

                    //set the security note
                    setSecurityMessage(isAfterEightAm)
                }
            }
        } catch (ex: Exception) {
        }
    }

    /**
     * When clicked on the continue button after selecting the required payment option
     *
     */
    fun continuePayment(isBankAccount: Boolean) {
        // The analytics event is sent before the payment type is published.
        if (isBankAccount) {
            trackSelectionEvent(app.getString(R.string.sub_sub_category_clicked_continue_payment_with_bank))
        } else {
            trackSelectionEvent(app.getString(R.string.sub_sub_category_clicked_continue_payment_with_debit))
        }
        // The observer receives one of these two strings, selected by the same flag that chose the
        // event name.
        val paymentType = if (isBankAccount) "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT" else "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM"
        paymentTypeLive.value = paymentType
    }

    private fun trackSelectionEvent(eventName: String) {
        // The category and the third label are fixed, so only the event name differs between the
        // bank account and debit choices.
        AnalyticsHelper.trackAction(app, app.getString(R.string.sub_category_pay_bill_express_modal),
                eventName,
                app.getString(R.string.sub_sub_subcategory_empty))
    }

    /**
     * Errors passed to this override are not handled here, so nothing is published for them.
     */
    override fun onError(throwable: Throwable, taskId: Int) {
    }
}

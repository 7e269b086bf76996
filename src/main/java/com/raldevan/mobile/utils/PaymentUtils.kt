package com.raldevan.mobile.utils

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.api.models.cards.AutoPayConfigResponse
import com.raldevan.mobile.api.models.cards.Card
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel
import app.cache.ObjectCache

/**
 * Payment types, a card's payment eligibility (from its payment status), its AutoPay
 * configuration, and the bank account / debit card chosen to pay from.
 */
object PaymentUtils {

    private const val STANDARD_PAYMENT = "PAYMENT_TYPE_STANDARD_PAYMENT"
    private const val EXPRESS_WITH_BANK_ACCOUNT = "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_BANK_ACCOUNT"
    private const val EXPRESS_WITH_DEBIT_CARD = "PAYMENT_TYPE_EXPRESS_PAYMENT_WITH_DEBIT_ATM"

    /** The bank account picked to pay from in this session. */
    @JvmStatic
    var selectedBankAccount: Account? = null

    /** The debit card picked to pay from in this session. */
    @JvmStatic
    var selectedDebitCard: CustomerPaymentModel.DebitFundModel? = null

    // ---- payment types

    @JvmStatic
    fun isStandardPaymentType(paymentType: String?): Boolean = STANDARD_PAYMENT == paymentType

    @JvmStatic
    fun isStandardPayment(paymentType: String?): Boolean = isStandardPaymentType(paymentType)

    @JvmStatic
    fun isExpressPayment(paymentType: String?): Boolean =
        EXPRESS_WITH_BANK_ACCOUNT == paymentType || EXPRESS_WITH_DEBIT_CARD == paymentType

    @JvmStatic
    fun isBankAccountPayment(paymentType: String?): Boolean = EXPRESS_WITH_BANK_ACCOUNT == paymentType

    @JvmStatic
    fun isDebitCardPayment(paymentType: String?): Boolean = EXPRESS_WITH_DEBIT_CARD == paymentType

    /**
     * Paid from a bank account: a standard payment or an express payment with a bank account.
     */
    @JvmStatic
    fun isStandardOrBankAccountPayment(paymentType: String?): Boolean =
        isStandardPaymentType(paymentType) || isBankAccountPayment(paymentType)

    // ---- eligibility, from the card's payment status

    /**
     * A bank account (ACH) payment is allowed unless the payment status says otherwise.
     */
    @JvmStatic
    fun isAchPaymentAllowed(card: Card?): Boolean =
        card?.paymentStatusResponse?.achPaymentEligibility?.paymentAllowed ?: true

    @JvmStatic
    fun isStandardPaymentEnabled(card: Card?): Boolean = isAchPaymentAllowed(card)

    @JvmStatic
    fun isStandardPaymentEligible(card: Card?): Boolean = isAchPaymentAllowed(card)

    /**
     * An express payment needs a payment status that allows a debit card or a real-time bank
     * payment.
     */
    @JvmStatic
    fun isExpressEligible(card: Card?): Boolean {
        val status = card?.paymentStatusResponse ?: return false
        return status.debitPaymentEligibility.paymentAllowed ||
            (status.rtpEnabled && status.achPaymentEligibility.paymentAllowed)
    }

    @JvmStatic
    fun isExpressPaymentEnabled(card: Card?): Boolean = isExpressEligible(card)

    @JvmStatic
    fun isExpressPaymentEligible(card: Card?): Boolean = isExpressEligible(card)

    /**
     * Some way to pay the card is open.
     */
    @JvmStatic
    fun canMakePayment(card: Card?): Boolean =
        card != null && (isStandardPaymentEnabled(card) || isExpressEligible(card))

    /**
     * Drops every card's payment status, so the next pay screen fetches it again.
     */
    @JvmStatic
    fun clearPaymentStatusCache() {
        CardUtils.getAllCards().forEach { it?.paymentStatusResponse = null }
        CardUtils.getSelectedCard().paymentStatusResponse = null
    }

    // ---- fees

    /**
     * The express debit card fee of the card, e.g. "$5.95"; "$0.00" without a payment status.
     */
    @JvmStatic
    fun formatExpressDebitFee(card: Card?): String =
        AppUtils.formatCurrency(card?.paymentStatusResponse?.expressDebitPaymentFee ?: 0.0)

    @JvmStatic
    fun getExpressDebitFeeText(card: Card?): String = formatExpressDebitFee(card)

    /**
     * The express payment fee: the real-time bank payment fee when that is how the card pays
     * express, else the debit card fee.
     */
    @JvmStatic
    fun getExpressPaymentFee(card: Card?): String {
        val status = card?.paymentStatusResponse ?: return AppUtils.formatCurrency(0.0)
        return AppUtils.formatCurrency(
            if (status.rtpEnabled) status.expressACHPaymentFee else status.expressDebitPaymentFee
        )
    }

    // ---- AutoPay

    @Suppress("UNCHECKED_CAST")
    private fun cachedAutoPayConfigs(): List<AutoPayConfigResponse>? =
        ObjectCache.getInstance()["get_autopay_configuration"] as? List<AutoPayConfigResponse>

    /**
     * The AutoPay configuration that pays the current card, if it is cached.
     */
    @JvmStatic
    fun getCurrentCardAutoPayConfig(): AutoPayConfigResponse? {
        val cardId = CardUtils.getCurrentCard().cardId ?: return null
        return cachedAutoPayConfigs()?.firstOrNull { it.payToCardId == cardId }
    }

    @JvmStatic
    fun getCurrentAutoPayConfig(): AutoPayConfigResponse? = getCurrentCardAutoPayConfig()

    /**
     * No AutoPay configuration has been loaded yet (a failed load leaves "" in the cache).
     */
    @JvmStatic
    fun shouldFetchAutoPayConfig(): Boolean = cachedAutoPayConfigs() == null

    @JvmStatic
    fun isAutoPayOn(): Boolean =
        getCurrentCardAutoPayConfig() != null || CardUtils.getCurrentCard().isAutoPayEnrolled

    /**
     * The card is enrolled in AutoPay but its configuration is not in the cache.
     */
    @JvmStatic
    fun isAutoPayConfigMissing(card: Card?): Boolean =
        card != null && card.isAutoPayEnrolled &&
            cachedAutoPayConfigs()?.none { it.payToCardId == card.cardId } != false
}

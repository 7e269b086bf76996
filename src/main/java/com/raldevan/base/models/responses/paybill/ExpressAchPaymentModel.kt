/*
 * Holds the Gson-mapped JSON shapes for an express ACH bill payment: a request the app fills in
 * and the response the server returns. Each SerializedName string is the literal JSON key, so
 * Kotlin properties can be renamed freely but key strings must match the server exactly.
 */
package com.raldevan.base.models.responses.paybill

import com.google.gson.annotations.SerializedName

class ExpressAchPaymentModel {

    /**
     * Every field has a default, so Kotlin also generates a no-argument constructor and the
     * request can be built empty and then filled field by field.
     */
    data class ExpressAchPaymentRequest(
        @SerializedName("CardId")
        var cardId: String = "",

        @SerializedName("BankAccountId")
        var bankAccountID: Long? = 0,

        @SerializedName("Amount")
        var amount: Double? = 0.0,

        @SerializedName("Fee")
        var fee: Double? = 0.0,

        @SerializedName("TotalPayment")
        var totalPayment: Double? = 0.0,

        @SerializedName("PaymentDate")
        var paymentDate: Long? = 0
    )

    /**
     * No field has a default, so values come from the parsed JSON; bankAccountVerificationStarted
     * is the only property here that cannot be reassigned afterwards.
     */
    data class ExpressAchPaymentResponse(
        @SerializedName("ReferenceNumber")
        var referenceNumber: String,

        @SerializedName("PaymentAllowed")
        var paymentAllowed: Boolean,

        @SerializedName("BankAccountVerificationStarted")
        val bankAccountVerificationStarted: Boolean,

        @SerializedName("AdditionalAvailableCredit")
        var additionalAvailableCredit: Double,

        @SerializedName("PaymentTotal")
        var paymentTotal: Double,

        @SerializedName("PaymentFeeAplies")
        var paymentFeeApplies: Boolean,

        @SerializedName("PaymentFloated")
        var paymentFloated: Boolean,

        @SerializedName("FundsAvailableDate")
        var fundsAvailableDate: Long,

        @SerializedName("PaymentPostDate")
        var paymentPostDate: Long,

        @SerializedName("WarningCode")
        var warningCode: Int,

        @SerializedName("WarningMessage")
        var warningMessage: String,

        @SerializedName("ShowText")
        var showText: Boolean,

        @SerializedName("GhostFeeText")
        var ghostFeeText: String
    )
}

/*
 * Holds the JSON shapes for an express ACH bill payment: a request the app fills and sends, and
 * the response it reads back. Gson maps each property to the key in its SerializedName annotation,
 * so Kotlin names may differ from wire names.
 */
package com.raldevan.mobile.api.models.phase2.paybill

import com.google.gson.annotations.SerializedName

class ExpressAchPaymentModel {

    /**
     * Every parameter has a default, so Kotlin also generates a no-argument constructor and
     * callers can build an empty request, then set fields; the nullable numbers start at zero, not
     * null.
     */
    data class ExpressAchPaymentRequest(
            @SerializedName("CardId") var cardId: String = "",
            @SerializedName("BankAccountId") var bankAccountID: Long? = 0,
            @SerializedName("Amount") var amount: Double? = 0.00,
            @SerializedName("Fee") var fee: Double? = 0.00,
            @SerializedName("TotalPayment") var totalPayment: Double? = 0.00,
            @SerializedName("PaymentDate") var paymentDate: Long? = 0
    )

    /**
     * No parameter has a default, so Kotlin callers must pass every field; paymentFeeApplies is
     * read from the key PaymentFeeAplies exactly as spelled there.
     */
    data class ExpressAchPaymentResponse(
            @SerializedName("ReferenceNumber") var referenceNumber: String,
            @SerializedName("PaymentAllowed") var paymentAllowed: Boolean,
            @SerializedName("BankAccountVerificationStarted")
            val bankAccountVerificationStarted: Boolean,
            @SerializedName("AdditionalAvailableCredit") var additionalAvailableCredit: Double,
            @SerializedName("PaymentFeeAplies") var paymentFeeApplies: Boolean,
            @SerializedName("PaymentFloated") var paymentFloated: Boolean,
            @SerializedName("FundsAvailableDate") var fundsAvailableDate: Long,
            @SerializedName("PaymentPostDate") var paymentPostDate: Long,
            @SerializedName("WarningCode") var warningCode: Int,
            @SerializedName("WarningMessage") var warningMessage: String,
            @SerializedName("ShowText") var showText: Boolean,
            @SerializedName("GhostFeeText") var ghostFeeText: String
    )
}

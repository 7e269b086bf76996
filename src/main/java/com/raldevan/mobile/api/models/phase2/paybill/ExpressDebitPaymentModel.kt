/*
 * Holds the JSON shapes Gson uses for an express debit payment: a request with card, fund, amounts
 * and date, and the server's response. Gson matches keys through @SerializedName, so Kotlin
 * property names may differ from the wire keys.
 */
package com.raldevan.mobile.api.models.phase2.paybill

import com.google.gson.annotations.SerializedName

/**
 * Only groups the two nested data classes and keeps no state.
 */
class ExpressDebitPaymentModel {
    /**
     * Every parameter has a default, so a no-argument constructor exists. Nullable numbers start
     * at zero, not null, so they are sent unless set to null, which Gson omits by default.
     */
    data class ExpressDebitPaymentRequest(
            @SerializedName("CardId")
            var cardId: String = "",
            @SerializedName("DebitFundId")
            var debitFundID: Long? = 0,
            @SerializedName("Amount")
            var amount: Double? = 0.0,
            @SerializedName("Fee")
            var fee: Double? = 0.0,
            @SerializedName("TotalPayment")
            var totalPayment: Double? = 0.0,
            @SerializedName("PaymentDate")
            var paymentDate: Long? = 0,
    )

    /**
     * No defaults and only non-null types, so a key missing from the JSON can leave a non-null
     * property holding null after Gson builds it.
     */
    data class ExpressDebitPaymentResponse(
            @SerializedName("ReferenceNumber")
            var referenceNumber: String,
            @SerializedName("PaymentAllowed")
            var paymentAllowed: Boolean,
            @SerializedName("AdditionalAvailableCredit")
            var additionalAvailableCredit: Double,
            // The server's key is spelled "Aplies".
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

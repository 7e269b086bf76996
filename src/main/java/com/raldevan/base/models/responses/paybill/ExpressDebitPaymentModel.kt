/*
 * Gson-mapped request and response bodies for an express debit payment, grouped as nested data
 * classes inside one holder class; each property's JSON key comes from its SerializedName
 * annotation, so Kotlin property names can change while the annotation strings must still match
 * the service's keys.
 */
package com.raldevan.base.models.responses.paybill

import com.google.gson.annotations.SerializedName

class ExpressDebitPaymentModel {

    /**
     * Every parameter has a default, so an empty request can be built and filled field by field;
     * nullable numbers set to null are left out of Gson's output unless serializeNulls is enabled.
     */
    data class ExpressDebitPaymentRequest(
        @SerializedName("CardId")
        var cardId: String = "",
        @SerializedName("DebitFundId")
        var debitFundID: Long? = 0,
        @SerializedName("Amount")
        var amount: Double? = 0.00,
        @SerializedName("Fee")
        var fee: Double? = 0.00,
        @SerializedName("TotalPayment")
        var totalPayment: Double? = 0.00,
        @SerializedName("PaymentDate")
        var paymentDate: Long? = 0
    )

    data class ExpressDebitPaymentResponse(
        @SerializedName("ReferenceNumber")
        var referenceNumber: String,
        @SerializedName("PaymentAllowed")
        var paymentAllowed: Boolean,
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

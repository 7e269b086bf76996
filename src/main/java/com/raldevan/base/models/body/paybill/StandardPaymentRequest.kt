/*
 * Mutable Gson payment body filled in field by field, where Amount is text and BankAccountId and
 * PaymentDate stay 0 until set.
 */
package com.raldevan.base.models.body.paybill

import com.google.gson.annotations.SerializedName

data class StandardPaymentRequest(
    @SerializedName("CardId") var cardId: String? = null,
    @SerializedName("BankAccountId") var bankAccountId: Long = 0,
    @SerializedName("Amount") var amount: String? = null,
    @SerializedName("PaymentDate") var paymentDate: Long = 0
)

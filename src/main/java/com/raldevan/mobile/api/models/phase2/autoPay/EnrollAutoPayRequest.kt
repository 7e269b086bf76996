/*
 * Gson body pairing a target card id with a numeric source bank-account id, an amount type string
 * and a Double amount.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import com.google.gson.annotations.SerializedName

data class EnrollAutoPayRequest(
    @SerializedName("PayToCardId")
    var payToCardId: String = "",
    @SerializedName("PayFromBankAccountId")
    var payFromBankAccountId: Long = 0,
    @SerializedName("PaymentAmountType")
    var paymentAmountType: String = "",
    @SerializedName("ChosenAmount")
    var chosenAmount: Double = 0.0
)

/*
 * Gson model for the MaximumPaymentDate value, which stays zero when the key is absent.
 */
package com.raldevan.base.models.responses.paybill

import com.google.gson.annotations.SerializedName

data class MaxPaymentDateResponse(
    @SerializedName("MaximumPaymentDate")
    val maxpaymentDate: Long = 0
)

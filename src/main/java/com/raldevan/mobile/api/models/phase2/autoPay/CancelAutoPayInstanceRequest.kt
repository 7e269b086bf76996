/*
 * Gson body carrying one payment id, serialized under the JSON key PaymentId.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import com.google.gson.annotations.SerializedName

data class CancelAutoPayInstanceRequest(
    @SerializedName("PaymentId")
    var paymentId: String = ""
)

/*
 * Gson-mapped reply read from the JSON keys Message and ValidationErrors: a text message plus
 * error strings.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import com.google.gson.annotations.SerializedName

data class CancelAutoPayInstanceResponse(
    @SerializedName("Message")
    val message: String,
    @SerializedName("ValidationErrors")
    var validationErrors: List<String>
)

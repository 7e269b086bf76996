/*
 * Gson-mapped reply with a success flag and a message; validationErrors is nullable, so callers
 * must handle a missing list.
 */
package com.raldevan.mobile.api.models.phase2.autoPay

import com.google.gson.annotations.SerializedName

data class UnEnrollAutoPayResponse(
    @SerializedName("IsSuccessful")
    val isSuccessful: Boolean,
    @SerializedName("Message")
    val message: String,
    @SerializedName("ValidationErrors")
    var validationErrors: List<String>?
)

/*
 * Gson reads retry permission, success and validation errors; any missing key leaves its field
 * null.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class YodleeTryAgainResponse(
    @SerializedName("CanTryAgain")
    val canTryAgain: Boolean?,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean?,
    @SerializedName("ValidationErrors")
    val validationErrors: List<String>?,
)

/*
 * Holds the result of a verification decision call, with Gson mapping each JSON key onto a
 * nullable property that stays null when absent.
 */
package com.raldevan.base.models.body.yodlee

import com.google.gson.annotations.SerializedName

data class YodleeVerificationDecisionResponse(
    @SerializedName("Decision")
    var decision: String? = null,
    @SerializedName("IsSuccess")
    var isSuccess: Boolean? = null,
    @SerializedName("CanTryAgain")
    var canTryAgain: Boolean? = null,
    @SerializedName("ValidationErrors")
    var validationErrors: List<String>? = null
)

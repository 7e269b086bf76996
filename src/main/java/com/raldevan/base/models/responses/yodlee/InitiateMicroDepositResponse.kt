/*
 * Holds the reply to starting micro-deposit verification, with Gson mapping each PascalCase JSON
 * key onto a camelCase property.
 */
package com.raldevan.base.models.responses.yodlee

import com.google.gson.annotations.SerializedName

data class InitiateMicroDepositResponse(
    @SerializedName("BankAccountId")
    val bankAccountId: Int,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean,
    @SerializedName("ValidationErrors")
    val validationErrors: List<String>
)

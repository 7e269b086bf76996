/*
 * Reply to validating micro-deposits; annotations map PascalCase JSON keys, and validationStatus
 * stays a raw integer code.
 */
package com.raldevan.base.models.responses.yodlee

import com.google.gson.annotations.SerializedName

data class ValidateMicroDepositResponse(
    @SerializedName("ErrorMessage")
    val errorMessage: String,
    @SerializedName("IsSuccess")
    val isSuccess: Boolean,
    @SerializedName("ValidationStatus")
    val validationStatus: Int
)

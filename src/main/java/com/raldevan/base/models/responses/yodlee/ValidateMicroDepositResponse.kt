package com.raldevan.base.models.responses.yodlee

import hn.c_2

/**
 * The meaning of the Int values in validationStatus is not defined here.
 */
data class ValidateMicroDepositResponse(
    @c_2("ErrorMessage")
    val errorMessage: String,
    @c_2("IsSuccess")
    val isSuccess: Boolean,
    @c_2("ValidationStatus")
    val validationStatus: Int
)

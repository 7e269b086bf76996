package com.raldevan.base.models.responses.yodlee

import hn.c_2

/**
 * All fields are declared non-null; validationErrors is a list, unlike the single errorMessage
 * elsewhere.
 */
data class InitiateMicroDepositResponse(
    @c_2("BankAccountId")
    val bankAccountId: Int,
    @c_2("IsSuccess")
    val isSuccess: Boolean,
    @c_2("ValidationErrors")
    val validationErrors: List<String>
)

/*
 * Result of saving a customer's bank; every field is nullable, so each read needs a check.
 */
package com.raldevan.base.models.responses.yodlee

data class SaveCustomerBankResponse(
    val Decision: String?,
    val IsSuccess: Boolean?,
    val ValidationErrors: List<String>?,
    val IsYodleeSupported: Boolean?,
    val YodleeCanTryAgain: Boolean?
)

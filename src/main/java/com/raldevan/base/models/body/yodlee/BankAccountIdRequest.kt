package com.raldevan.base.models.body.yodlee

/**
 * A model class to bind body for requests that name one bank account
 */
data class BankAccountIdRequest(
        val BankAccountId: Long
)

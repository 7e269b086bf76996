package com.raldevan.base.models.body.yodlee

/**
 * A model class to bind body for remove bank request
 */
data class RemoveBankRequest(
        val BankAccountId: Long?
)

package com.raldevan.base.models.body.yodlee

/**
 * A model class to bind body for set primary bank request
 */
data class SetPrimaryBankRequest(
        val BankAccountId: Long
)

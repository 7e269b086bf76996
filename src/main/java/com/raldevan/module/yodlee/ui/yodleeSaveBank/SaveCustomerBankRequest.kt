/*
 * Request body pairing a BankAccount with optional card and interaction ids.
 */
package com.raldevan.module.yodlee.ui.yodleeSaveBank

data class SaveCustomerBankRequest(
    val BankAccount : BankAccount,
    val CardId : String?,
    val InteractionId : String?
)

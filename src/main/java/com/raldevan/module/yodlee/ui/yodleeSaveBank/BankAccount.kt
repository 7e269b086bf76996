/*
 * Plain holder for one bank account's number, type, bank and routing number.
 */
package com.raldevan.module.yodlee.ui.yodleeSaveBank

data class BankAccount(
    val AccountNumber : String,
    val AccountType : Int,
    val BankName : String,
    val RoutingNumber : String
)

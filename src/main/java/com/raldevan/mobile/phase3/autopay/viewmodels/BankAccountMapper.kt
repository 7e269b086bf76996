/*
 * Converts an account into the AutoPay bank model, passing a constant true as the fourth argument.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels

import app.autopay.model.BankAutoPayModel
import com.raldevan.base.models.body.yodlee.Account

fun Account.toBankAccountItem() = BankAutoPayModel(
    this.bankAccountId,
    this.bank,
    this.isPrimary,
    true,
    this.accountNumber
)

/*
 * Restores a bank-account verification status screen from a saved Bundle. It shows the account
 * label, enables the view according to a stored failure flag, and picks one of two dialogs.
 * onVerifyClicked later passes that same flag to setLoading, so restoreState should run first.
 */
package com.raldevan.mobile.phase2.bankaccountverification.presenter

import android.app.Application
import android.os.Bundle
import app.bankverification.model.BankAccountVerificationStatusModel
import app.config.AppConfig
import app.contract.MicroDepositView
import com.raldevan.mobile.R
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AmountFormatter

class BankAccountVerificationStatusPresenter(
    application: Application,
    private val view: MicroDepositView
) : ParentPresenter(application) {

    /**
     * Stays false until restoreState reads it from the bundle; a null bundle leaves it false, so
     * the view is disabled.
     */
    private var isYodleeVerificationFailed = false

    fun restoreState(bundle: Bundle?) {
        bundle?.let { b ->
            isYodleeVerificationFailed = b.getBoolean("IS_YODLEE_VERIFICATION_FAILED")
            b.getParcelable<BankAccountVerificationStatusModel>("bank_account_verification_status_model")?.account?.let {
                val accountNickName = it.bank
                // toLong needs an all-digit account number; any other text makes it throw
                // NumberFormatException.
                val accountNumber = it.accountNumber.toLong()
                val bankAccountName = AmountFormatter.formatLabelWithTail(
                    accountNickName,
                    accountNumber
                )
                view.showMessage(bankAccountName)
            }
        }
        view.setEnabled(isYodleeVerificationFailed)
        // The try-again dialog appears only when the config reports card flow and the flag is
        // false; a null config instance falls through to the verify-manually dialog.
        if (AppConfig.getInstance()?.isCardFlow == true && !isYodleeVerificationFailed) {
            view.showDialog(
                getString(R.string.yodlee_bank_account_verification),
                getString(R.string.try_again_yodlee)
            )
        } else {
            view.showDialog(
                getString(R.string.yodlee_bank_account_verification_failed_manually),
                getString(R.string.verify_manually)
            )
        }
    }

    fun onVerifyClicked() {
        view.setLoading(isYodleeVerificationFailed)
    }
}

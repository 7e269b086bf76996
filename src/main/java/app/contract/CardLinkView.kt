/*
 * Declares a card-linking screen covering loading, error and account-option display, handing off
 * to card linking, account linking or bank verification, and finishing with a result Intent.
 */
package app.contract

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.bankverification.model.PaymentDueModel
import app.ui.listeners.BottomSheetListener
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.api.models.phase2.bankaccountinfo.request.StartBankAccountVerificationRequest
import com.raldevan.mobile.phase2.base.BaseView

interface CardLinkView : BaseView {
    fun hideLoading3()
    fun showLoading()
    fun showError()
    fun showAccountOptions(paymentDueModel: PaymentDueModel)
    /**
     * resultCode defaults to Activity.RESULT_OK; Kotlin forbids overrides from redeclaring a
     * default, so this value holds for every implementation.
     */
    fun finishActivityWithResult(finishIntent: Intent, resultCode: Int = Activity.RESULT_OK)
    fun openAccountFlow(bundle: Bundle, listener: BottomSheetListener)
    fun linkCards(allCardsRequestBody: AllCardsRequestBody)
    fun linkAccount(account: Account?)
    fun startBankVerification(bankAccountVerificationData: StartBankAccountVerificationRequest?)
    fun startActivityWithExtras(intent: Intent, verificationData: Any)
    fun handleSavedState(savedInstanceState: Bundle?)
}

/*
 * Callback contract for a payment flow: choosing an account, continuing, submitting a debit fund
 * model and retrying.
 */
package app.payment

import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.api.models.phase2.customerPayment.CustomerPaymentModel

interface PaymentActionListener {
    fun onAccountSelected(selectedAccount: Account)
    fun onContinue()
    fun onDebitFundSubmitted(debitFundModel: CustomerPaymentModel.DebitFundModel)
    fun onRetry()
}

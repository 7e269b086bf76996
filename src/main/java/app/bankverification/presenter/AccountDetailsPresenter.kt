/*
 * Takes a result Bundle, reads the verification status model stored under
 * "bank_account_verification_status_model", and passes the account's formatted bank name and
 * number to the view through showError. A null bundle or missing model clears the stored status,
 * and then nothing is shown.
 */
package app.bankverification.presenter

import android.app.Application
import android.os.Bundle
import app.bankverification.model.BankAccountVerificationStatusModel
import app.ui.yodlee.YodleeErrorView
import app.ui.yodlee.YodleeResultCallbacks
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils

class AccountDetailsPresenter(
	application: Application,
	private val view: YodleeErrorView
	) : ParentPresenter(application), YodleeResultCallbacks {

	private var verificationStatus: BankAccountVerificationStatusModel? = null

	private fun updateAccountName() {
		// Skipped entirely when onResult found no model; a model with a null account still calls
		// the formatter with null bank and number.
		verificationStatus?.let {
			val account = it.account
			val bankName = AppUtils.getAccountNameAndNumber(account?.bank, account?.accountNumber)
			view.showError(bankName)
		}
	}

	override fun onResult(returnData: Bundle?) {
		verificationStatus = returnData?.getParcelable<BankAccountVerificationStatusModel>(
			"bank_account_verification_status_model")
		updateAccountName()
	}

	override fun onRefresh2() {
		dispose()
	}
}

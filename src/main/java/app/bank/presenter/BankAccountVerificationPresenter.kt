/*
 * Restores a bank account verification screen from a saved Bundle. It shows the account as a label
 * that AppUtils.formatLabelWithTail builds from the bank name and account number.
 */
package app.bank.presenter

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import app.bank.ui.NavigableView
import app.bank.ui.RestorableView
import app.bankverification.model.BankAccountVerificationStatusModel
import com.raldevan.mobile.phase2.base.ParentPresenter
import com.raldevan.mobile.utils.AppUtils

class BankAccountVerificationPresenter(
    application: Application?,
    private val view: NavigableView
) : ParentPresenter(application), RestorableView {

    private var isFromPayBill = false

    override fun onRestoreState(savedInstanceState: Bundle?) {
        savedInstanceState?.let { state ->
            isFromPayBill = state.getBoolean("IS_FROM_PAY_BILL", false)
            // The safe cast yields null for a missing or differently typed Parcelable, and then no
            // message is shown.
            val model =
                state.getParcelable<Parcelable>(
                    "bank_account_verification_status_model"
                ) as? BankAccountVerificationStatusModel
            model?.account?.let {
                // accountNumber must parse as a Long, or toLong() throws NumberFormatException.
                val label = AppUtils.formatLabelWithTail(it.bank, it.accountNumber.toLong())
                view.showMessage(label)
            }
        }
    }

    override fun showLoader() {
        // Starts an activity for result with an empty Intent and request code -1.
        view.openActivityForResult(Intent(), -1)
    }

    override fun onRefresh2() {
        dispose()
    }
}

/*
 * Declares a screen that shows an account name, no-cards, success and retry states, links cards
 * from request details, reports errors by message or toast, and finishes or navigates back.
 */
package app.contract

import android.content.Intent
import com.raldevan.base.models.body.yodlee.AllCardsRequestBody
import com.raldevan.mobile.phase2.base.BaseView

interface YodleeView : BaseView {
    fun showProgress()

    fun dismissDialog3()
    fun showNoCards()
    fun showAccountName(accountName: String?)
    fun setButtonEnabled(enable: Boolean)
    fun linkCards(accountDetails: AllCardsRequestBody)
    fun finishActivityWithResult(intent: Intent, resultCode: Int)
    fun showErrorMessage(errorMessage: String?)
    fun showToast(message: String?)
    fun navigateBack()
    fun showSuccess()
    fun showRetry()
}

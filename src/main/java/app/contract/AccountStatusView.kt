/*
 * Declares what an account-status screen must handle: showing an account with its status code,
 * coded messages, error, retry and confirm states, and finishing with a result Intent.
 */
package app.contract

import android.content.Intent
import com.raldevan.base.models.body.yodlee.Account
import com.raldevan.mobile.phase2.base.BaseView

interface AccountStatusView : BaseView {
    fun showError()
    fun showAccountStatus(account: Account, accountStatusCode: Int, showLoadingScreen: Boolean)
    fun finishActivityWithResult(finishIntent: Intent, resultCode: Int)
    fun showConfirm()
    fun showMessageWithCode(code: Int, message: String?, isSuccess: Boolean)
    fun showRetry()
    fun hideLoading2()
}

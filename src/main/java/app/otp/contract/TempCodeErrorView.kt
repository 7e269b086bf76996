/*
 * View contract on top of BaseView for showing a coded error, a retry option or a message.
 */
package app.otp.contract

import com.raldevan.mobile.phase2.base.BaseView

interface TempCodeErrorView: BaseView {
    fun showError(code: Int, title: String?, message: String?, action: String?)
    fun showRetryOption()
    fun showMessage(message: String?)
}

/*
 * Declares a verification screen that shows error text and hides progress.
 */
package app.contract

import com.raldevan.mobile.phase2.base.BaseView

interface AccountVerificationView : BaseView {
    fun showError(s: String)

    fun hideProgress4()
}

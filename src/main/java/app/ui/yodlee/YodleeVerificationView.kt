/*
 * A BaseView for verification: it takes a decision request on success and a YodleeTryAgainBody
 * through onTryAgain. It also shows nullable messages and offers a plain retry.
 */
package app.ui.yodlee

import com.raldevan.base.models.body.yodlee.YodleeTryAgainBody
import com.raldevan.base.models.body.yodlee.YodleeVerificationDecisionRequest
import com.raldevan.mobile.phase2.base.BaseView

interface YodleeVerificationView : BaseView {
    fun onYodleeVerificationSuccess(yodleeRequest: YodleeVerificationDecisionRequest)
    fun onTryAgain(yodleeTryAgainBody: YodleeTryAgainBody)
    fun showMessage(message: String?)
    fun onRetry()
}

/*
 * A BaseView that issues a YodleeTokenReqest, reports token failure, shows nullable messages and
 * supports retrying.
 */
package app.ui.yodlee

import com.raldevan.base.models.body.yodlee.YodleeTokenReqest
import com.raldevan.mobile.phase2.base.BaseView

interface YodleeTokenView : BaseView {

    fun requestToken(yodleeRequest: YodleeTokenReqest)

    fun onTokenFailure(message: String?)

    fun onRetry()

    fun showMessage(message: String?)
}

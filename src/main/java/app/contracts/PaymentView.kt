/*
 * Screen contract that exposes a presenter model, which may be null, and a readiness callback.
 */
package app.contracts

import app.model2.SecurityQuestionBaseModel
import com.raldevan.mobile.phase2.base.VoidCallback

interface PaymentView : VoidCallback {

    fun getPresenter(): SecurityQuestionBaseModel?

    fun onViewReady()
}

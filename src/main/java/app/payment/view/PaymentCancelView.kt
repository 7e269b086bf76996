/*
 * Declares a payment-cancel screen that also reports validation errors: loading, a step indicator
 * and progress, title and subtitle given as Int values, warnings, launching Intents, restoring
 * state and finishing with a result.
 */
package app.payment.view

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.phase2.base.ValidationErrorView

interface PaymentCancelView : BaseView, ValidationErrorView {
    fun setLoading(loading: Boolean)
    fun setStepIndicator(currentStep: Int)
    fun launchIntent(intent: Intent)
    fun showTitle(title: Int)
    fun showSubtitle(subTitle: Int)
    fun showWarning(warning: String)
    fun dismissDialog7()
    fun restoreState(savedInstanceState: Bundle?)
    fun setProgress(progress: Int)
    fun finishActivityWithResult(finishIntent: Intent, resultCode: Int)
}

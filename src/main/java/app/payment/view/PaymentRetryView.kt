/*
 * Declares a payment-retry screen that also reports validation errors: titles, warnings, progress,
 * a retry toggle and action, launching for a result, dismissal, and saving and restoring state in
 * a Bundle.
 */
package app.payment.view

import android.content.Intent
import android.os.Bundle
import com.raldevan.mobile.phase2.base.BaseView
import com.raldevan.mobile.phase2.base.ValidationErrorView

interface PaymentRetryView : BaseView, ValidationErrorView {
    fun showTitle(title: String)
    fun setRetryEnabled(isEnable: Boolean)
    fun showSubtitle(subTitle: String)
    fun onRetry()
    fun restoreState(savedInstanceState: Bundle?)
    fun setProgress(progress: Int)
    fun showWarning(warning: String)
    fun launchForResult(intent: Intent, resultOk: Int)
    fun dismiss()
    fun saveState(outState: Bundle)
}

/*
 * Declares a form screen's callbacks on top of SpannableView text handling and
 * ValidationErrorView. They cover loading and progress indicators, dialogs, toasts and info
 * messages, and form reset. They also enable items by index, show actions with any number of
 * ValidationChecker conditions, hide the keyboard, handle saved state and finish the activity with
 * a result code.
 */
package app.ui.base

import android.os.Bundle
import app.adapter2.AvailableOptionsAdapter
import app.loading.LoadingListener
import app.validation.ValidationChecker
import com.raldevan.mobile.phase2.base.ValidationErrorView

interface ScreenView : SpannableView, ValidationErrorView {

    fun dismissDialog()

    fun showLoading()

    fun hideLoading()

    fun setProgressVisible(visible: Boolean)

    fun resetForm()

    fun finishActivity(resultCode: Int)

    fun showToast(message: String)

    fun showActions(listener: LoadingListener, vararg conditions: ValidationChecker)

    fun showToolbar(options: AvailableOptionsAdapter?)

    fun showInfo(message: String)

    fun setItemEnabled(index: Int, enabled: Boolean)

    fun showRetry()

    fun handleSavedState(savedInstanceState: Bundle?)

    fun hideKeyboard()

    fun trackForcePasswordChangePage()
}

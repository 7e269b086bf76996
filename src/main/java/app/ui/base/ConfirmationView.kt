/*
 * Confirmation screen on BaseView: shows message, hint, title and confirm text, a nullable header
 * and errors, toggles the confirm button and navigates back.
 */
package app.ui.base

import com.raldevan.mobile.phase2.base.BaseView

interface ConfirmationView : BaseView {

    fun showConfirmation(message: String, hint: String, title: String, confirmText: String)

    fun showHeader(message: String?)

    fun showError(message: String)

    fun showConfirmButton()

    fun hideConfirmButton()

    fun navigateBack()
}

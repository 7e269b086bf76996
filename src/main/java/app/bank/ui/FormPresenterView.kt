package app.bank.ui

import com.raldevan.mobile.phase2.base.BaseView

/**
 * Form view with progress, error and title display, plus submit and cancel actions.
 */
interface FormPresenterView : BaseView {

    /**
     * Call to hide progress
     */
    fun hideProgress()

    /**
     * Call to display error message
     */
    fun showError(message: String)

    /**
     * Call to set title
     */
    fun showTitle(title: String)

    /**
     * Call to display progress bar
     */
    fun showProgress()

    fun onSubmit()

    fun onCancel()

}

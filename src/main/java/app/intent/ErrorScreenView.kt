/*
 * Declares the progress and error callbacks that a screen offers.
 */
package app.intent

interface ErrorScreenView {
    fun showProgress()
    fun hideProgress()
    fun showError()
}

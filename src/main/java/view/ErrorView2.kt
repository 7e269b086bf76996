/*
 * Screen contract for an error dialog with a title, message and action label.
 */
package view

interface ErrorView2 {

    fun showErrorDialog(title: String, message: String, actionText: String)
}

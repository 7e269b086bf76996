/*
 * Extends the base statements view with a call that shows detail content.
 */
package app.state

interface StatementsDetailView : StatementsBaseView {
    fun showDetailContent()
}

/*
 * Lets a caller open, close and query an inline contact editor.
 */
package app.contacts

interface ContactActionsView {
    fun showEditor()
    fun hideEditor()
    fun isEditing(): Boolean
}

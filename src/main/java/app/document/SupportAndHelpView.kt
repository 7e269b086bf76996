package app.document

/**
 * Host of the help & support and feedback pages; the presenter picks one from the launch intent.
 */
interface SupportAndHelpView {

    // Show help & support
    fun clearViewCache()

    // Show feedback
    fun showFeedback()
}

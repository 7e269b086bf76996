/*
 * Expandable message that switches between a collapsed and an expanded text.
 */
package app.listitem

data class RtpDisabledMessage(
    var isCollapsed: Boolean,
    val collapsedMessage: CharSequence,
    val expandedMessage: CharSequence
) : ExpandableMessage {
    /**
     * Recomputed on each read, so toggle() changes it immediately.
     */
    override val message: CharSequence
        get() = if (isCollapsed) collapsedMessage else expandedMessage

    override fun toggle() {
        isCollapsed = !isCollapsed
    }
}

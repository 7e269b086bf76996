package app.listitem

/**
 * A message with a single text: toggling it leaves the text unchanged.
 */
data class PlainMessage(override val message: CharSequence) : ExpandableMessage {
    override fun toggle() {
    }
}

package app.ui.listener

/**
 * Told which button of a two-action dialog was tapped, with the request code the dialog was
 * opened for: onPositionReset for the positive button, onPositionChanged for the negative one.
 */
interface ValueListener {
    fun onPositionChanged(position: Int)

    fun onPositionReset(position: Int)
}

package account

/**
 * Interface for handling message display functionality.
 */
interface MessageDisplay {
    /**
     * Displays a message to the user
     */
    fun showMessageText(message: String)

    /**
     * Displays title text
     */
    fun showTitleText(titleText: CharSequence)

    /**
     * Displays subtitle text
     */
    fun showSubtitleText(subtitleText: CharSequence)

    /**
     * Displays a caption
     */
    fun showCaption(caption: String)

    /**
     * Displays a hint
     */
    fun showHint(hint: String)

    /**
     * Clears the message
     */
    fun clearMessage()

}

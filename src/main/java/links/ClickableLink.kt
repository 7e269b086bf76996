package links

import androidx.annotation.ColorRes

/**
 * A text with one clickable part: [linkText] inside [text] is drawn in [colorRes] (underlined
 * and/or bold as asked) and runs [onClickAction] when tapped.
 */
class ClickableLink(
    val text: String,
    val linkText: String,
    val isUnderlined: Boolean = false,
    val isBold: Boolean = false,
    @ColorRes colorResId: Int,
    val onClickAction: LinkClickListener? = null,
) {
    @ColorRes
    val colorRes: Int = colorResId

    /**
     * Told when the link is tapped.
     */
    fun interface LinkClickListener {
        fun onClick()
    }

    /**
     * A link listener whose callback is named onLinkClick.
     */
    interface OnLinkClickListener : LinkClickListener {
        fun onLinkClick()

        override fun onClick() = onLinkClick()
    }
}

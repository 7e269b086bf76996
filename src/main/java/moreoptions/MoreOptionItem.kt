package moreoptions

import androidx.annotation.DrawableRes
import app.logging.UiText

/**
 * One row of a card's "more options" sheet. count is the badge number (pending payments);
 * autoPayState is updated in place once the auto-pay configuration has been read.
 */
data class MoreOptionItem(
    val type: MoreOptionType,
    val label: UiText,
    @DrawableRes val icon: Int,
    val count: Int = 0,
    var autoPayState: AutoPayState = AutoPayState.NONE
)

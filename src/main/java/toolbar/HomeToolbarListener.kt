package toolbar

import androidx.annotation.DrawableRes

/**
 * The home shell's toolbar: HomeToolbarHandler picks one of these layouts for the screen on top.
 * Colour and text arguments are resource ids unless typed String (then "#rrggbb" hex).
 */
interface HomeToolbarListener {
    fun setupToolbarWithSignOut(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        signOutTitle: Int,
        backNavigation: Boolean
    )

    fun setToolbarIcon(backNavigation: Boolean, @DrawableRes imageDrawable: Int?)

    fun setIconToolbarWithStatusBar(
        backgroundColor: String,
        icon: Int,
        iconBackground: Int,
        statusBarColor: String,
        showBackButton: Boolean
    )

    fun setTitleOnlyToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        backNavigation: Boolean
    )

    fun setTitleWithFilterToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        toolbarOfferFilterIcon: Int,
        backNavigation: Boolean
    )

    fun setIconToolbarWithColors(
        background: Int,
        icon: Int,
        iconBackground: Int,
        statusBar: Int,
        showBackButton: Boolean
    )

    fun setMessageBadge(backLabel: Int, messageText: Int, badgeTextColor: Int)

    fun setMessageBadgeColor(background: Int, icon: Int, badgeTextColor: String)
}

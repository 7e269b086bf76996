package toolbar

import app.cards.overview.FragmentHost

/**
 * The phase2 home shell (HomeNavigationActivityNew) as seen by its toolbar handler: the same
 * toolbar setups as HomeToolbarListener (phase3 BaseHomeNavigationScreen), under the names the
 * phase2 shell implements them with, plus the fragment host calls (showFragment, setContainerId).
 */
interface ToolbarHost : FragmentHost {
    /** Message centre icon with a badge; the badge text colour as a hex string. */
    fun setBadge(iconId: Int, bgId: Int, badgeTextColor: String)

    /** Message centre icon with a badge; the badge text colour as a colour resource. */
    fun setBadgeWithColorRes(iconId: Int, bgId: Int, textColorRes: Int)

    fun setToolbarTitle(bgRes: Int, titleRes: Int, statusBarRes: Int, darkIcons: Boolean)

    fun setToolbarStyle(bgRes: Int, iconRes: Int, iconTint: Int, statusBarRes: Int, dark: Boolean)

    fun setToolbarWithFilter(bgRes: Int, titleRes: Int, statusBarRes: Int, filterIcon: Int, dark: Boolean)

    fun setToolbarTitleAndIcons(bgRes: Int, titleRes: Int, statusBarRes: Int, signOutTitleRes: Int, darkIcons: Boolean)

    fun setToolbarColors(backgroundColor: String, iconRes: Int, iconTint: Int, statusBarColor: String, darkIcons: Boolean)

    fun setMenuIcon(isVisible: Boolean, iconId: Int?)
}

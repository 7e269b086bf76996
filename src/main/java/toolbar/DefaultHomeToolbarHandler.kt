/*
 * Adapts the phase2 shell to the shared toolbar rules. DefaultHomeToolbarHandler delegates both
 * HomeToolbarHandler calls to a HomeToolbarHandlerImpl whose listener is a ToolbarHostListener
 * wrapped around the host. The impl turns a fragment or a colour into listener calls, and each of
 * those calls is forwarded to one ToolbarHost setter. The host therefore holds all toolbar state,
 * and this file holds none.
 */
package toolbar

/**
 * The toolbar handler of the phase2 home shell: the same per-fragment toolbar setup as the phase3
 * shell's (HomeToolbarHandlerImpl), applied through the ToolbarHost's setters.
 */
class DefaultHomeToolbarHandler(host: ToolbarHost) :
    HomeToolbarHandler by HomeToolbarHandlerImpl(ToolbarHostListener(host))

/** Hands each HomeToolbarListener setup to the ToolbarHost setter of the same toolbar. */
private class ToolbarHostListener(private val host: ToolbarHost) : HomeToolbarListener {
    /**
     * Arguments go across in the same order; the listener's backNavigation flag arrives as the
     * host's darkIcons argument.
     */
    override fun setupToolbarWithSignOut(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        signOutTitle: Int,
        backNavigation: Boolean
    ) = host.setToolbarTitleAndIcons(backgroundColor, toolbarTitle, statusBarColor, signOutTitle, backNavigation)

    /**
     * backNavigation is passed as the host's isVisible, so the impl's setToolbarIcon(false, null)
     * reaches the host as isVisible false with no icon id.
     */
    override fun setToolbarIcon(backNavigation: Boolean, imageDrawable: Int?) =
        host.setMenuIcon(backNavigation, imageDrawable)

    override fun setIconToolbarWithStatusBar(
        backgroundColor: String,
        icon: Int,
        iconBackground: Int,
        statusBarColor: String,
        showBackButton: Boolean
    ) = host.setToolbarColors(backgroundColor, icon, iconBackground, statusBarColor, showBackButton)

    override fun setTitleOnlyToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        backNavigation: Boolean
    ) = host.setToolbarTitle(backgroundColor, toolbarTitle, statusBarColor, backNavigation)

    override fun setTitleWithFilterToolbar(
        backgroundColor: Int,
        toolbarTitle: Int,
        statusBarColor: Int,
        toolbarOfferFilterIcon: Int,
        backNavigation: Boolean
    ) = host.setToolbarWithFilter(backgroundColor, toolbarTitle, statusBarColor, toolbarOfferFilterIcon, backNavigation)

    override fun setIconToolbarWithColors(
        background: Int,
        icon: Int,
        iconBackground: Int,
        statusBar: Int,
        showBackButton: Boolean
    ) = host.setToolbarStyle(background, icon, iconBackground, statusBar, showBackButton)

    /**
     * The impl's badge call (mail icon, rounded background, white) lands here as the host's icon
     * id, background id and text colour resource, in that order.
     */
    override fun setMessageBadge(backLabel: Int, messageText: Int, badgeTextColor: Int) =
        host.setBadgeWithColorRes(backLabel, messageText, badgeTextColor)

    override fun setMessageBadgeColor(background: Int, icon: Int, badgeTextColor: String) =
        host.setBadge(background, icon, badgeTextColor)
}

package app.paperless

/**
 * Each destination is a singleton object with no data.
 */
sealed interface NavDestination {
    object Dashboard : NavDestination
    object Support : NavDestination
    object Notifications : NavDestination
    object Home : NavDestination
    object Help : NavDestination
    object Settings2 : NavDestination
    object Profile : NavDestination
    object Search : NavDestination
    object Logout : NavDestination
}

/*
 * Closed set of argumentless navigation destinations; each is a singleton object, so a when over
 * NavDestination can be exhaustive without an else branch.
 */
package app.paperless

sealed interface NavDestination {
    object EmailBannerViewed : NavDestination
    object ChangeEmailClicked : NavDestination
    object EmailContinueClicked : NavDestination
    object TermsConditionsViewed : NavDestination
    object PrimingOkClicked : NavDestination
    object SwitchedOff : NavDestination
    object SwitchedOn : NavDestination
    object TurnOffCancelled : NavDestination
    object TurnOffClicked : NavDestination
}

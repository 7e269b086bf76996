/*
 * Closed set of argumentless user actions; each is a singleton object, so a when over them can be
 * exhaustive.
 */
package app.paperless

sealed interface UserAction {
    object Confirm : UserAction
    object Submit : UserAction
    object Dismiss : UserAction
    object Close : UserAction
    object Back : UserAction
    object Continue : UserAction
    object Cancel : UserAction
    object Skip : UserAction
    object Retry : UserAction
}

/*
 * Closed set of three auto-pay actions, so a when over them needs no else branch.
 */
package autopay

sealed interface AutoPayAction {
    object SetUpAction : AutoPayAction
    object ChangeSettingsAction : AutoPayAction
    object CancelAction : AutoPayAction
}

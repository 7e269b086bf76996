/*
 * A single callback fired when an action has completed.
 */
package navigation

interface ActionCallback {
  fun onActionDone()
}

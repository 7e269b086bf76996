package navigation

/**
 * Two outcomes of a dialog: dismissal, or confirmation tagged with a string id.
 */
interface DialogCallbacks {
  fun onDismissed()
  fun onConfirm(id: String)
}

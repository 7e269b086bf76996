package navigation

/**
 * Two outcomes of a dialog: dismissal, or confirmation carrying an error message.
 */
interface DialogCallbacks {
  fun onDialogDismissed()
  fun onDialogConfirmed(error: String)
}

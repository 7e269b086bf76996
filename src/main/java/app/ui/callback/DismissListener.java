/*
 * Single-method callback invoked through onDismiss, which takes no arguments.
 */
package app.ui.callback;

public interface DismissListener {
    void onDismiss();
}

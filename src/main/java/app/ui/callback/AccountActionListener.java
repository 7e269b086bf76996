/*
 * Callback pair: one method for an account action, one for dismissal.
 */
package app.ui.callback;

public interface AccountActionListener {
    void onAccountAction();
    void onDismiss();
}

package app.welrovex.view;

import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

/**
 * Password view interface for entering passwords.
 */
public interface PasswordView extends VoidCallback {
    /**
     * Restore view state from saved state.
     * @param savedState Saved state bundle
     */
    void restoreState(Bundle savedState);

    /**
     * Display password entry prompt.
     */
    void showPasswordPrompt();

    /**
     * Set the password value.
     * @param password Password string
     */
    void setPassword(String password);

    /**
     * Display password strength indicator.
     * @param strongestStrength Whether password is strongest strength
     * @param s Strength description
     */
    void showPasswordStrength(boolean strongestStrength, String s);

    /**
     * Display password error message.
     * @param message Error message
     */
    void showPasswordError(String message);
}

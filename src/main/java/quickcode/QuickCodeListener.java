package quickcode;

/**
 * Host of the quick code screens (PasscodeEntryFragment, SetPasscodeFragment): receives the entered
 * code and the outcome of the confirmation step.
 */
public interface QuickCodeListener {

    void onPasscodeEntered(CharSequence enteredCode);

    void onQuickCodeRequested(CharSequence codeEntry);

    void onQuickCodeVerified();

    void onQuickCodeFailed();

    void showSessionTimeoutDialog();
}

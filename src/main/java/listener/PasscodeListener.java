package listener;

/**
 * Host of the quick code screens: receives each step of checking the old code and setting a new
 * one.
 */
public interface PasscodeListener {
    /**
     * The current code was entered correctly; the host moves on to setting a new one.
     */
    void onPasscodeReset();

    /**
     * The entered code does not match the stored one.
     */
    void onPasscodeWrong();

    /**
     * First entry of the new code.
     */
    void onPasscodeEntered(CharSequence passcode);

    /**
     * Second entry of the new code, to be compared with the first.
     */
    void onPasscodeConfirmed(CharSequence passcode);
}

package session;

/**
 * Told by the session timeout service, 270 seconds after its timer starts, whether the user was
 * active in that window.
 */
public interface SessionTimeoutCallback {

    void onTimeoutCheck(boolean wasActive);
}

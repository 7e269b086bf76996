package session;

import com.raldevan.mobile.service.SessionTimeoutService;

/**
 * The binder of the session timeout service, as its bound screens use it.
 */
public interface SessionTimerController {

    void setCallback(SessionTimeoutCallback callback);

    SessionTimeoutService getService();

    void updateLastActivityTime();

    void startTimer();

    void stopTimer();
}

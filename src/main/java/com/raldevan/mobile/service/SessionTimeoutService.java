/*
 * Bound service that runs one inactivity check per start. Clients record activity through the
 * binder, and startTimer schedules a task that fires 270 seconds later, reports to the registered
 * callback whether the last recorded activity is at most 270 seconds old, and then cancels itself
 * and the timer. Starting the service with the action "StartTimer" takes the same path as a client
 * calling startTimer. The Timer is static and shared by every instance, while the task, callback
 * and activity time belong to one instance; the start and stop paths lock on the instance.
 */
package com.raldevan.mobile.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.raldevan.mobile.utils.DateUtil;

import java.util.Timer;
import java.util.TimerTask;

import app.logging.DebugLogger;

import session.SessionTimeoutCallback;
import session.SessionTimerController;

public class SessionTimeoutService extends Service {

    /**
     * Static, so cancelTimer from any instance, including onDestroy, stops scheduling for all
     * instances; it is reset to null because a cancelled Timer cannot schedule again.
     */
    private static Timer timer;

    private TimerTask timerTask;

    /**
     * Written on the caller's thread and read on the timer thread, hence volatile; it starts at 0,
     * so before any update the difference in run is the full clock reading.
     */
    private volatile long lastActivityTime;

    private final IBinder binder = new SessionTimeoutBinder();

    private SessionTimeoutCallback callback;


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "StartTimer".equals(intent.getAction())) {
            // Always true, since binder is a SessionTimeoutBinder.
            if (binder instanceof SessionTimerController) {
                ((SessionTimerController) binder).startTimer();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private static void cancelTimer() {
        if (timer != null) {
            // purge drops cancelled tasks from the queue, and cancel ends the timer's thread.
            timer.purge();
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Creating Timer Task. When run, it reports whether there was activity within the
     * last 270 seconds and then stops the timer.
     */
    private void startTimerTask() {
        try {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // With no callback nothing is reported, but the task still stops below.
                    if (callback != null) {
                        // Example: activity at 1000000 and a check at 1270000 gives 270000, which
                        // reports true; one millisecond later reports false.
                        final long timeDiff = DateUtil.getCurrentTimeMillis() - lastActivityTime;
                        if (timeDiff <= 270000L) {
                            callback.onTimeoutCheck(true);
                        } else {
                            callback.onTimeoutCheck(false);
                        }
                    }
                    synchronized (SessionTimeoutService.this) {
                        // Only the current task tears down; a task replaced by a newer startTimer
                        // must not cancel that newer timer.
                        if (timerTask == this) {
                            stopTimerTask();
                        }
                    }
                }
            };
        } catch (Exception exception) {
            DebugLogger.logInfo("SessionTimeoutService", exception.getMessage());
        }
    }

    /**
     * Stop Time Task
     */
    private synchronized void stopTimerTask() {
        try {
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }
            SessionTimeoutService.cancelTimer();
        } catch (Exception exception) {
            DebugLogger.logInfo("SessionTimeoutService", exception.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        SessionTimeoutService.cancelTimer();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private static void ensureTimer() {
        if (timer == null) {
            timer = new Timer();
        }
    }

    public class SessionTimeoutBinder extends Binder implements SessionTimerController {

        @Override
        public void setCallback(SessionTimeoutCallback callback) {
            SessionTimeoutService.this.callback = callback;
        }

        @Override
        public SessionTimeoutService getService() {
            return SessionTimeoutService.this;
        }

        @Override
        public void updateLastActivityTime() {
            SessionTimeoutService.this.lastActivityTime = DateUtil.getCurrentTimeMillis();
        }

        @Override
        public void startTimer() {
            synchronized (SessionTimeoutService.this) {
                // Cancels any earlier task and the shared timer first, so repeated calls restart
                // the 270-second delay instead of stacking tasks.
                stopTimer();
                SessionTimeoutService.ensureTimer();
                SessionTimeoutService.this.startTimerTask();
                try {
                    if (timerTask != null) {
                        // Despite the 10000 ms period, the task normally stops itself after its
                        // first run, so each startTimer yields one check.
                        timer.schedule(timerTask, 270000L, 10000L);
                    }
                } catch (Exception exception) {
                    DebugLogger.logInfo("SessionTimeoutService", exception.getMessage());
                }
            }
        }

        @Override
        public void stopTimer() {
            SessionTimeoutService.this.stopTimerTask();
        }

    }
}

/*
 * Stand-in for Airship's push manager (see UAirship): whether user notifications are shown, and
 * the registration updates requested.
 */
package com.urbanairship.push;

public class PushManager {

    private volatile boolean userNotificationsEnabled = true;
    private volatile int registrationUpdates;

    public void setUserNotificationsEnabled(boolean enabled) {
        userNotificationsEnabled = enabled;
    }

    public boolean getUserNotificationsEnabled() {
        return userNotificationsEnabled;
    }

    void registrationUpdateRequested() {
        registrationUpdates++;
    }

    public int getRegistrationUpdates() {
        return registrationUpdates;
    }
}

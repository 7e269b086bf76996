/*
 * Declares the injection entry point for the account notifications activity.
 */
package com.raldevan.mobile.phase2.settings.activity;

public interface AccountNotificationsInjector {
    void inject(AccountNotificationsActivity accountNotificationsActivity);
}

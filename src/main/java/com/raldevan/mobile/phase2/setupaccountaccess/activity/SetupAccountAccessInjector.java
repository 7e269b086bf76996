/*
 * Contract through which the generated component injects SetupAccountAccessActivity's fields.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.activity;

public interface SetupAccountAccessInjector {
    void injectActivity(SetupAccountAccessActivity accountAccessActivity);
}

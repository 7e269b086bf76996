/*
 * Contract with one inject method taking a WelcomeBackFragment instance.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

public interface ScreenFragmentInjector {
    void inject(WelcomeBackFragment welcomeBackFragment);
}

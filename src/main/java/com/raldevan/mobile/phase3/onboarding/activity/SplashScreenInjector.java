/*
 * Contract with one inject method taking a SplashScreen instance.
 */
package com.raldevan.mobile.phase3.onboarding.activity;

public interface SplashScreenInjector {
    void inject(SplashScreen splashScreen);
}

/*
 * Contract with one inject method taking an OnBoardingScreen instance.
 */
package com.raldevan.mobile.phase3.onboarding.activity;

public interface OnBoardingScreenInjector {
    void inject(OnBoardingScreen onBoardingScreen);
}

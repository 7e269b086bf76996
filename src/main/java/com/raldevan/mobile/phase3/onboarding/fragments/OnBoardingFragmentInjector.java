/*
 * Contract with one inject method taking a QuickViewFragment instance.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

public interface OnBoardingFragmentInjector {
    void inject(QuickViewFragment quickViewFragment);
}

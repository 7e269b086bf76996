/*
 * Contract with one inject method taking a QuickViewPrimingFragment instance.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

public interface ResultFragmentInjector {
    void inject(QuickViewPrimingFragment quickViewPrimingFragment);
}

/*
 * Contract with one inject method taking a SignInFragment instance.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

public interface ReviewFragmentInjector {
    void inject(SignInFragment signInFragment);
}

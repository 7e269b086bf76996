/*
 * Contract with one inject method taking a SignInFirstTimeFragment instance.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

public interface ProfileFragmentInjector {
    void inject(SignInFirstTimeFragment signInFirstTimeFragment);
}

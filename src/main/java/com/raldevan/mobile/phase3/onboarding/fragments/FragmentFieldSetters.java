/*
 * Static helpers that write straight into two SignInFragment fields, so code outside the class can
 * set them.
 */
package com.raldevan.mobile.phase3.onboarding.fragments;

import com.raldevan.mobile.views.CustomLayout;

import config.AppConfig;

public final class FragmentFieldSetters {
    public static void setCustomLayout(SignInFragment signInFragment, CustomLayout customLayout) {
        signInFragment.customLayout = customLayout;
    }

    /**
     * Stores the given AppConfig in the fragment's oktaConfig field.
     */
    public static void setStyleConfig(SignInFragment signInFragment, AppConfig oktaConfig) {
        signInFragment.oktaConfig = oktaConfig;
    }
}

/*
 * Single-method contract through which a component injects a MAFErrorValidationFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface MAFErrorValidationFragmentInjector {

    void injectFragment(MAFErrorValidationFragment fragment);
}

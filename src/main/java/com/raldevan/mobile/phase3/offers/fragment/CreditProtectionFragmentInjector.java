/*
 * Single-method contract through which a component injects a CreditProtectionFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface CreditProtectionFragmentInjector {

    void injectFragment(CreditProtectionFragment fragment);
}

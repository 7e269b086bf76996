/*
 * Single-method contract through which a component injects a CreditProtectionPrimingFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface CreditProtectionPrimingFragmentInjector {

    void injectFragment(CreditProtectionPrimingFragment fragment);
}

/*
 * Single-method contract through which a component injects a CreditProtectionEnrollmentFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface CreditProtectionEnrollmentFragmentInjector {

    void injectFragment(CreditProtectionEnrollmentFragment fragment);
}

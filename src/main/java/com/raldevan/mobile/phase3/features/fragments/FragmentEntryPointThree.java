/*
 * Injection hook that HiltBaseFragmentC calls on its generated component for
 * CreditProtectionFragment2.
 */
package com.raldevan.mobile.phase3.features.fragments;

public interface FragmentEntryPointThree {

    void injectFragment(CreditProtectionFragment2 fragment);
}

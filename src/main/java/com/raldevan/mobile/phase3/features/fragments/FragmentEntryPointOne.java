/*
 * Injection hook that HiltBaseFragmentA calls on its generated component for
 * CreditProtectionFragment.
 */
package com.raldevan.mobile.phase3.features.fragments;

public interface FragmentEntryPointOne {

  void injectFragment(CreditProtectionFragment fragment);
}

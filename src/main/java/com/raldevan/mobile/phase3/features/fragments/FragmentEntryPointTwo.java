/*
 * Injection hook that HiltBaseFragmentB calls on its generated component for
 * ConfirmationSuccessFragment.
 */
package com.raldevan.mobile.phase3.features.fragments;

public interface FragmentEntryPointTwo {

  void injectFragment(ConfirmationSuccessFragment fragment);
}

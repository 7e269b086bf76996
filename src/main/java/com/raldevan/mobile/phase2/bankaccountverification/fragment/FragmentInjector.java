package com.raldevan.mobile.phase2.bankaccountverification.fragment;

/**
 * Cast target for the component returned by generatedComponent in BaseHiltFragment.inject.
 */
public interface FragmentInjector {
  void injectFragment(BankAccountAddedFragment bankAccountAddedFragment);
}

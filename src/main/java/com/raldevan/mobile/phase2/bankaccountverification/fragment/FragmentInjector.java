package com.raldevan.mobile.phase2.bankaccountverification.fragment;

/**
 * Cast target for the component returned by Y8 in BaseHiltFragment.inject.
 */
public interface FragmentInjector {
  void injectFragment(BankAccountAddedFragment bankAccountAddedFragment);
}

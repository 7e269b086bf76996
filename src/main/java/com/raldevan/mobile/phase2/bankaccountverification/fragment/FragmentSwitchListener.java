/*
 * Callback that takes a BankAccountVerificationStatusFragment to navigate to.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

public interface FragmentSwitchListener {
  void navigateTo(BankAccountVerificationStatusFragment bankAccountVerificationStatusFragment);
}

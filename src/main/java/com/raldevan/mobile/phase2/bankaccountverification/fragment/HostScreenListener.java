/*
 * Callback that receives a BankAccountVerificationFragment2 through attachHost.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

public interface HostScreenListener {
  void attachHost(BankAccountVerificationFragment2 bankAccountVerificationFragment2);
}

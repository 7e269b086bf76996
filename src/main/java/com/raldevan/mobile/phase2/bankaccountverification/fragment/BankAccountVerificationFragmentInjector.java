/*
 * Declares the single callback used to inject a BankAccountVerificationFragment.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

public interface BankAccountVerificationFragmentInjector {
    void inject(BankAccountVerificationFragment fragment);
}

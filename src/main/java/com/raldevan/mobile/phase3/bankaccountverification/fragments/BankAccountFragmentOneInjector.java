/*
 * Contract the fragment component implements to inject a BankAccountVerificationDepositFragment
 * instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments;

public interface BankAccountFragmentOneInjector {
    void inject(BankAccountVerificationDepositFragment fragment);
}

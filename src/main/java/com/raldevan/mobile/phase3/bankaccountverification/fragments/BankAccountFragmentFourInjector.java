/*
 * Contract the fragment component implements to inject a BankAccountVerificationStatusFragment
 * instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments;

public interface BankAccountFragmentFourInjector {
    void inject(BankAccountVerificationStatusFragment fragment);
}

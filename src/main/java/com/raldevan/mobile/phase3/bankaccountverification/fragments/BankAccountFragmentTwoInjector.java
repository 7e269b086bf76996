/*
 * Contract the fragment component implements to inject a BankAccountVerificationRequiredFragment
 * instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments;

public interface BankAccountFragmentTwoInjector {
    void inject(BankAccountVerificationRequiredFragment fragment);
}

/*
 * Contract the fragment component implements to inject a MicroDepositConfirmationFragment
 * instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments;

public interface BankAccountFragmentFiveInjector {
    void inject(MicroDepositConfirmationFragment fragment);
}

/*
 * Contract the fragment component implements to inject an AccountVerificationFragment instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.fragments;

public interface BankAccountFragmentThreeInjector {
    void inject(AccountVerificationFragment fragment);
}

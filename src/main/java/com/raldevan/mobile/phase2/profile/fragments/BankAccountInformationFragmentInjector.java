/*
 * Callback through which the fragment's component injects a BankAccountInformationFragment.
 */
package com.raldevan.mobile.phase2.profile.fragments;

public interface BankAccountInformationFragmentInjector {

    void injectBankAccountInformationFragment(BankAccountInformationFragment bankAccountInformationFragment);
}

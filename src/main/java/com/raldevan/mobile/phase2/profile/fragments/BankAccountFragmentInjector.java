/*
 * Callback through which the fragment's component injects a BankAccountSuccessFragment.
 */
package com.raldevan.mobile.phase2.profile.fragments;

public interface BankAccountFragmentInjector {

    void injectBankAccountFragment(BankAccountSuccessFragment bankAccountFragment);
}

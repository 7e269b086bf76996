/*
 * Callback through which the fragment's component injects a BankAccountDetailFragment.
 */
package com.raldevan.mobile.phase2.profile.fragments;

public interface BankAccountDetailFragmentInjector {

    void injectBankAccountDetailFragment(BankAccountDetailFragment bankAccountDetailFragment);
}

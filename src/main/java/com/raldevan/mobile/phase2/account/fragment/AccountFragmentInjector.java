/*
 * Declares the single call that injects dependencies into an AccountsFragment.
 */
package com.raldevan.mobile.phase2.account.fragment;

public interface AccountFragmentInjector {

    void injectAccountsFragment(AccountsFragment accountsFragment);

}

package com.raldevan.mobile.phase3.bankaccountverification.fragments;

/**
 * The value from Y8() is cast to this type, so that value must implement it.
 */
public interface BankAccountVerificationFragmentInjector {
   void inject(BankAccountFragment bankAccountFragment);
}

package com.raldevan.mobile.phase3.bankaccountverification.fragments;

import com.raldevan.mobile.phase2.profile.fragments.SaveAndUpdateBankAccountInformationFragment;

/**
 * The value from generatedComponent() is cast to this type, so that value must implement it.
 */
public interface BankAccountVerificationFragmentInjector {
   void inject(SaveAndUpdateBankAccountInformationFragment fragment);
}

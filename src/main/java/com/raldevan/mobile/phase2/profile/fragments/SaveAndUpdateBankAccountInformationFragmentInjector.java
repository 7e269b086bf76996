package com.raldevan.mobile.phase2.profile.fragments;

/**
 * Implemented by the Hilt component; BaseSaveAndUpdateBankAccountInformationFragment casts its
 * component to this.
 */
public interface SaveAndUpdateBankAccountInformationFragmentInjector {

    void injectSaveAndUpdateBankAccountInformationFragment(SaveAndUpdateBankAccountInformationFragment saveAndUpdateBankAccountInformationFragment);
}

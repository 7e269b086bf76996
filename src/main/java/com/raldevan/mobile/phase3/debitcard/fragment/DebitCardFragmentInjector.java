package com.raldevan.mobile.phase3.debitcard.fragment;

/**
 * The generatedComponent() result must implement this, or DebitCardFragmentBase.inject() throws
 * ClassCastException.
 */
public interface DebitCardFragmentInjector {
    void inject10(DebitCardDetailsFragment fragment);
}

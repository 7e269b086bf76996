package com.raldevan.mobile.phase3.digitalwallets.fragments;

/**
 * The generatedComponent() result must implement this, or DigitalWalletFragmentBase.inject() throws
 * ClassCastException.
 */
public interface DigitalWalletFragmentInjector {
    void inject(DigitalWalletPrimingFragment fragment);
}

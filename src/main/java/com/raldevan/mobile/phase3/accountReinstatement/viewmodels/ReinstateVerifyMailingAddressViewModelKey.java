package com.raldevan.mobile.phase3.accountReinstatement.viewmodels;

import vp.b_2;
import javax.inject.Provider;

/**
 * Provides the key for the ReinstateVerifyMailingAddressViewModel class, built from its class name.
 */
public final class ReinstateVerifyMailingAddressViewModelKey {

    /**
     * Derived from the name string, so renaming the class changes this key.
     */
    public static String getKey() {
        return b_2.d(ReinstateVerifyMailingAddressViewModelName.getClassName());
    }
}

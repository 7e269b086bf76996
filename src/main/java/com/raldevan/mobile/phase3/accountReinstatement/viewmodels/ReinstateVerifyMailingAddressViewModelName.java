package com.raldevan.mobile.phase3.accountReinstatement.viewmodels;

/**
 * Holds the fully qualified name of the ReinstateVerifyMailingAddressViewModel class.
 */
public final class ReinstateVerifyMailingAddressViewModelName {

    /**
     * Must equal the class's real name; the split literal joins at compile time.
     */
    public static String getClassName() {
        return "com.raldevan.mobile.phase3.accountReinstatement"
                + ".viewmodels.ReinstateVerifyMailingAddressViewModel";
    }

}

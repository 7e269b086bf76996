/*
 * Supplies the fully qualified name of ESignConsentViewModel as a fixed string.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

public final class ESignConsentViewModelName {
    public static String getClassName() {
        return "com.raldevan.mobile.phase3.offers.fragment.viewmodel.ESignConsentViewModel";
    }
}

package com.raldevan.mobile.phase3.features.viewmodels;

/**
 * Holds the exact view model class name that CreditProtectionVMKey turns into a key.
 */
public final class CreditProtectionVMName {
    // Class name the view model's key is built from.
    public static String className() {
        return "com.raldevan.mobile.phase3.features.viewmodels.CreditProtectionVM";
    }
}

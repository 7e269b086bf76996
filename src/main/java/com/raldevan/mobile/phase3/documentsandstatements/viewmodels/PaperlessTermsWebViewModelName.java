package com.raldevan.mobile.phase3.documentsandstatements.viewmodels;

/**
 * Holds the exact view model class name that PaperlessTermsWebViewModelKey turns into a key.
 */
public final class PaperlessTermsWebViewModelName {
    // Class name the view model's key is built from.
    public static String className() {
        return "com.raldevan.mobile.phase3.documentsandstatements.viewmodels.PaperlessTermsWebViewModel";
    }
}

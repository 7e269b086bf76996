package com.raldevan.mobile.phase3.webviewscreen.viewmodel;

/**
 * Holds the fully qualified class name of the BillPayWebViewModel,
 * used as its binding key in {@link BillPayWebViewModelKey}.
 */
public final class BillPayWebViewModelName {
    public static String getClassName() {
        // Must match the BillPayWebViewModel class's package and name exactly.
        return "com.raldevan.mobile.phase3.webviewscreen.viewmodel.BillPayWebViewModel";
    }
}

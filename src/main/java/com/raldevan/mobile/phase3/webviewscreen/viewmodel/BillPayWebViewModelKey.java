package com.raldevan.mobile.phase3.webviewscreen.viewmodel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the checked class name of the BillPayWebViewModel as its binding key.
 */
public final class BillPayWebViewModelKey {
    public static String getKey() {
        // Derived from the name class rather than a second literal.
        return Preconditions.checkNotNullFromProvides(BillPayWebViewModelName.getClassName());
    }
}

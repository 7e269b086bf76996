package com.raldevan.mobile.phase3.aem.viewmodel;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the key for the AEMViewModel class, built from its class name.
 */
public final class AEMViewModelKey {

    /**
     * Derived from the name string, so renaming the class changes this key.
     */
    public static String getKey() {
        return Preconditions.checkNotNullFromProvides(AEMViewModelName.getClassName());
    }
}

package com.raldevan.mobile.phase3.ui.offers.viewmodels;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the checked class name of the OffersViewModel as its binding key.
 */
public final class OffersViewModelKey {
    public static String getKey() {
        // Reads the literal from OffersViewModelName, so the key has one source.
        return Preconditions.checkNotNullFromProvides(OffersViewModelName.getClassName());
    }
}

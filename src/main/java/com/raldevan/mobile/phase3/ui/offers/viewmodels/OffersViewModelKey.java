package com.raldevan.mobile.phase3.ui.offers.viewmodels;

import vp.b_2;
import javax.inject.Provider;

/**
 * Provides the checked class name of the OffersViewModel as its binding key.
 */
public final class OffersViewModelKey {
    public static String getKey() {
        // Reads the literal from OffersViewModelName, so the key has one source.
        return b_2.d(OffersViewModelName.getClassName());
    }
}

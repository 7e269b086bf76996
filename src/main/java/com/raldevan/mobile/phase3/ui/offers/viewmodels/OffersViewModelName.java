package com.raldevan.mobile.phase3.ui.offers.viewmodels;

/**
 * Holds the fully qualified class name of the OffersViewModel,
 * used as its binding key in {@link OffersViewModelKey}.
 */
public final class OffersViewModelName {

    public static String getClassName() {
        // Must be edited by hand if OffersViewModel moves package or is renamed.
        return "com.raldevan.mobile.phase3.ui.offers.viewmodels.OffersViewModel";
    }
}

package com.raldevan.mobile.phase3.ui.offers.viewmodels;

/**
 * Holds the fully qualified class name of the MultipleCardSelectionViewModel,
 * used as its binding key in {@link MultipleCardSelectionViewModelKey}.
 */
public final class MultipleCardSelectionViewModelName {

    /**
     * The view model's package and class name appear here only as text, so this literal must be
     * updated if that class is moved or renamed.
     */
    public static String getClassName() {
        return "com.raldevan.mobile.phase3.ui.offers.viewmodels.MultipleCardSelectionViewModel";
    }
}

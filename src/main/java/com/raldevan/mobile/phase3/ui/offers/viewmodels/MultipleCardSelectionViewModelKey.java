package com.raldevan.mobile.phase3.ui.offers.viewmodels;

import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Provides the checked class name of the MultipleCardSelectionViewModel as its binding key.
 */
public final class MultipleCardSelectionViewModelKey {
    public static String getKey() {
        // Built from the name class, so this key and that literal can never disagree.
        return Preconditions.checkNotNullFromProvides(MultipleCardSelectionViewModelName.getClassName());
    }
}

/*
 * Builds the confirmation view model's key from ConfirmationViewModelName's class name via
 * KeyHashes.keyOf.
 */
package com.raldevan.mobile.phase3.features.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

public final class ConfirmationViewModelKey implements KeyProvider {
    public static String key() {
        return KeyHashes.keyOf(ConfirmationViewModelName.className());
    }
}

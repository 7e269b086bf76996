/*
 * Returns the result of KeyHashes.keyOf applied to the class name from
 * CardActivationErrorViewModelClassName.
 */
package com.raldevan.mobile.phase3.cardactivation.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

public final class CardActivationErrorViewModelKeyProvider implements KeyProvider {
    public static String getKey() {
      return KeyHashes.keyOf(CardActivationErrorViewModelClassName.getClassName());
    }
}

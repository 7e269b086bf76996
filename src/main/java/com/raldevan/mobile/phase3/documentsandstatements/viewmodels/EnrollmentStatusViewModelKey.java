/*
 * Produces the enrollment status view model's key from EnrollmentStatusViewModelName's class name
 * via KeyHashes.keyOf.
 */
package com.raldevan.mobile.phase3.documentsandstatements.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

public final class EnrollmentStatusViewModelKey implements KeyProvider {
    public static String key() {
        return KeyHashes.keyOf(EnrollmentStatusViewModelName.className());
    }
}

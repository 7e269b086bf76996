/*
 * Hashes the class-name string from SetupAccountAccessViewModelName with KeyHashes.hash and
 * returns the result.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel;

import keys.KeyHashes;
import providers.KeyProvider;

public final class SetupAccountAccessViewModelLookup implements KeyProvider {
  public static String getDecodedClassName() {
    return KeyHashes.hash(SetupAccountAccessViewModelName.getClassName());
  }
}

/*
 * Hashes the class-name string from SetupAccountAccessErrorViewModelName with KeyHashes.hash and
 * returns the result.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.viewModel;

import keys.KeyHashes;
import providers.KeyProvider;

public final class SetupAccountAccessErrorViewModelLookup implements KeyProvider {
  public static String getDecodedClassName() {
    return KeyHashes.hash(SetupAccountAccessErrorViewModelName.getClassName());
  }
}

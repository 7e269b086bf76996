/*
 * Returns the MAFDataViewModel class name from MAFDataViewModelName, passed through
 * KeyHashes.toKey to form a key.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

import keys.KeyHashes;
import providers.KeyProvider;

public final class MAFDataViewModelNameProvider implements KeyProvider {

  public static String getClassName() {
    return KeyHashes.toKey(MAFDataViewModelName.getClassName());
  }
}

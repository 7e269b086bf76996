/*
 * Returns the MAFViewModel class name from MAFViewModelName, passed through KeyHashes.toKey to
 * form a key.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

import keys.KeyHashes;
import providers.KeyProvider;

public final class MAFViewModelNameProvider implements KeyProvider {

  public static String getClassName() {
    return KeyHashes.toKey(MAFViewModelName.getClassName());
  }
}

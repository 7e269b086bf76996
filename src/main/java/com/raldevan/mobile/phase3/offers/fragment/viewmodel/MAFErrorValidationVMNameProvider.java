/*
 * Returns the MAFErrorValidationVM class name from MAFErrorValidationVMName, passed through
 * KeyHashes.toKey to form a key.
 */
package com.raldevan.mobile.phase3.offers.fragment.viewmodel;

import keys.KeyHashes;
import providers.KeyProvider;

public final class MAFErrorValidationVMNameProvider implements KeyProvider {

  public static String getClassName() {
    return KeyHashes.toKey(MAFErrorValidationVMName.getClassName());
  }
}

package com.raldevan.mobile.phase3.paybill.viewmodel;

import keys.KeyHashes;

import providers.KeyProvider;

/**
 * Key for OtherAmountViewModel, derived from its class name.
 */
public final class OtherAmountViewModelKey implements KeyProvider {
  /**
   * The name string is the only input, so keep it matching the class.
   */
  public static String get() {
    return KeyHashes.fromClassName(OtherAmountViewModelName.getClassName());
  }
}

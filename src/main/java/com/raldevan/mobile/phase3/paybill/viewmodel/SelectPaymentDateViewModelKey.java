package com.raldevan.mobile.phase3.paybill.viewmodel;

import keys.KeyHashes;

import providers.KeyProvider;

/**
 * Key for SelectPaymentDateViewModel, derived from its class name.
 */
public final class SelectPaymentDateViewModelKey implements KeyProvider {
  /**
   * The name string is the only input, so keep it matching the class name.
   */
  public static String get() {
    return KeyHashes.fromClassName(SelectPaymentDateViewModelName.getClassName());
  }
}

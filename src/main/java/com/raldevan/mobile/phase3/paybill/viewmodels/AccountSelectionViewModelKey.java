package com.raldevan.mobile.phase3.paybill.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

/**
 * Key for AccountSelectionViewModel, derived from its class name.
 */
public final class AccountSelectionViewModelKey implements KeyProvider {
  /**
   * The name string is the only input, so keep it matching the class name.
   */
  public static String get() {
    return KeyHashes.fromClassName(AccountSelectionViewModelName.getClassName());
  }
}

package com.raldevan.mobile.phase3.paybill.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

/**
 * Key for PayBillDetailViewModel, derived from its class name.
 */
public final class PayBillDetailViewModelKey implements KeyProvider {
  /**
   * The name string is the only input, so keep it matching the class.
   */
  public static String get() {
    return KeyHashes.fromClassName(PayBillDetailViewModelName.getClassName());
  }
}

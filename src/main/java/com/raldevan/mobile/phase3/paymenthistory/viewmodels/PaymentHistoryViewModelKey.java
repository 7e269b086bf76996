package com.raldevan.mobile.phase3.paymenthistory.viewmodels;

import keys.KeyHashes;

import providers.KeyProvider;

/**
 * Key for PaymentHistoryViewModel, derived from its class name.
 */
public final class PaymentHistoryViewModelKey implements KeyProvider {
  /**
   * The name string is the only input, so keep it matching the class name.
   */
  public static String get() {
    return KeyHashes.fromClassName(PaymentHistoryViewModelName.getClassName());
  }
}

/*
 * Returns the fixed class name string that PaymentHistoryViewModelKey passes to
 * KeyHashes.fromClassName for its key.
 */
package com.raldevan.mobile.phase3.paymenthistory.viewmodels;

/**
 * Fully qualified name of PaymentHistoryViewModel.
 */
public final class PaymentHistoryViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.paymenthistory.viewmodels.PaymentHistoryViewModel";
  }
}

/*
 * Returns the fixed class name string that SelectPaymentDateViewModelKey passes to
 * KeyHashes.fromClassName for its key.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel;

/**
 * Fully qualified name of SelectPaymentDateViewModel.
 */
public final class SelectPaymentDateViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.paybill.viewmodel.SelectPaymentDateViewModel";
  }
}

/*
 * Returns the fixed class name string that PayBillDetailViewModelKey passes to
 * KeyHashes.fromClassName.
 */
package com.raldevan.mobile.phase3.paybill.viewmodels;

/**
 * Fully qualified name of PayBillDetailViewModel.
 */
public final class PayBillDetailViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.paybill.viewmodels.PayBillDetailViewModel";
  }
}

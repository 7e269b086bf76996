/*
 * Returns the fixed class name string that OtherAmountViewModelKey passes to
 * KeyHashes.fromClassName.
 */
package com.raldevan.mobile.phase3.paybill.viewmodel;

/**
 * Fully qualified name of OtherAmountViewModel.
 */
public final class OtherAmountViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.paybill.viewmodel.OtherAmountViewModel";
  }
}

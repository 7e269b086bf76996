package com.raldevan.mobile.phase3.transaction.viewmodels;

public final class TimePeriodTransactionBottomSheetViewModelClassName {
  /**
   * Fully qualified view model name as a constant string; never null.
   */
  private static final String cls = "com.raldevan.mobile.phase3.transaction.viewmodels.TimePeriodTransactionBottomSheetFragmentViewModel";

  public static String get() {
    return cls;
  }
}

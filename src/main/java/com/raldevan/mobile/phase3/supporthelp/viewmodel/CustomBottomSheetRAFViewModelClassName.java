/*
 * Holds one fully qualified view model class name as a constant and returns it from get().
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel;

public final class CustomBottomSheetRAFViewModelClassName {
  private static final String cls = "com.raldevan.mobile.phase3.supporthelp.viewmodel.CustomBottomSheetRAFViewModel";

  public static String get() {
    return cls;
  }
}

/*
 * Returns the fully qualified QuickViewScreenViewModel class name as a constant string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class QuickViewScreenViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.QuickViewScreenViewModel";
  }
}

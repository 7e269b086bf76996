/*
 * Returns a constant string: this package plus the simple name ScreenDecisionViewModel.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

public final class ScreenDecisionViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ScreenDecisionViewModel";
  }
}

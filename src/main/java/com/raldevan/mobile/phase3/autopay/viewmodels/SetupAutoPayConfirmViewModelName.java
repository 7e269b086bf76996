/*
 * Supplies the set-up confirmation view model's fully qualified class name as a fixed string.
 */
package com.raldevan.mobile.phase3.autopay.viewmodels;

public final class SetupAutoPayConfirmViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.autopay.viewmodels.SetupAutoPayConfirmViewModel";
  }
}

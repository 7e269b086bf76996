/*
 * Returns a constant string: this package plus the simple name UserDetailsViewModel.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

public final class UserDetailsViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.UserDetailsViewModel";
  }
}

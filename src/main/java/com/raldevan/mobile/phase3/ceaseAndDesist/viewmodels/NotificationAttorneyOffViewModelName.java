/*
 * Returns a constant string: this package plus the simple name NotificationAttorneyOffViewModel.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

public final class NotificationAttorneyOffViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.NotificationAttorneyOffViewModel";
  }
}

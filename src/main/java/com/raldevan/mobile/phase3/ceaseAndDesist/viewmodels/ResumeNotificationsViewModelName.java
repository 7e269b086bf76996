/*
 * Returns a constant string: this package plus the simple name ResumeNotificationsViewModel.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

public final class ResumeNotificationsViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels.ResumeNotificationsViewModel";
  }
}

/*
 * Returns the fully qualified SignInFirstTimeViewModel class name as a constant string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class SignInFirstTimeViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.SignInFirstTimeViewModel";
  }
}

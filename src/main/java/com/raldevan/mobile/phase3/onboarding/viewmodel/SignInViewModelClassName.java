/*
 * Returns the SignInViewModel class name as a fixed string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class SignInViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.SignInViewModel";
  }
}

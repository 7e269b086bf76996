/*
 * Returns the fully qualified WelcomeBackViewModel class name as a constant string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class WelcomeBackViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.WelcomeBackViewModel";
  }
}

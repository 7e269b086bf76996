/*
 * Returns the SplashViewModel class name as a fixed string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class SplashViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.SplashViewModel";
  }
}

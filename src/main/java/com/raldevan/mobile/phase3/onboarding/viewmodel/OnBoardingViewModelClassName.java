/*
 * Returns the fully qualified OnBoardingViewModel class name as a fixed string.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

public final class OnBoardingViewModelClassName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.onboarding.viewmodel.OnBoardingViewModel";
  }
}

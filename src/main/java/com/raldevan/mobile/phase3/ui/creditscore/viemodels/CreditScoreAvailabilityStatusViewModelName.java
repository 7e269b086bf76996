/*
 * Holds the fully qualified CreditScoreAvailabilityStatusViewModel class name as a string, which
 * CreditScoreAvailabilityStatusViewModelKey turns into a key.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels;

public final class CreditScoreAvailabilityStatusViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.ui.creditscore.viemodels.CreditScoreAvailabilityStatusViewModel";
  }
}

/*
 * Supplies the fully qualified name of the rewards landing view model as one constant string.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

public final class RewardsLandingViewModelClassName {
  public static String getRewardsLandingViewModelName() {
    return "com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingViewModel";
  }
}

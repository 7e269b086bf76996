/*
 * Supplies the fully qualified name of the rewards landing activity view model as a fixed string.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

public final class RewardsLandingActivityViewModelClassName {
  public static String getRewardsLandingActivityViewModelName() {
    return "com.raldevan.mobile.phase3.rewards.viewmodels.RewardsLandingActivityViewModel";
  }
}

/*
 * Supplies the fully qualified name of the rewards activity view model as one fixed string.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

public final class RewardsActivityViewModelClassName {
  public static String getRewardsActivityViewModelName() {
    return "com.raldevan.mobile.phase3.rewards.viewmodels.RewardsActivityViewModel";
  }
}

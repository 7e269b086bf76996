/*
 * Supplies the fully qualified name of the rewards redeemed view model as one constant string.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

public final class RewardsRedeemedViewModelClassName {
  public static String getRewardsRedeemedViewModelName() {
    return "com.raldevan.mobile.phase3.rewards.viewmodels.RewardsRedeemedViewModel";
  }
}

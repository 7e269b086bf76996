/*
 * Lets RewardsLandingActivityBase.inject hand the activity to its component for injection.
 */
package com.raldevan.mobile.phase2.rewards.activity;

public interface RewardsLandingActivityInjector {
  void injectRewardsLandingActivity(RewardsLandingActivity unsafeCasted);
}

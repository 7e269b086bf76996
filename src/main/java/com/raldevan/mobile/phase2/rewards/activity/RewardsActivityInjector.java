/*
 * Lets RewardsActivityBase.inject pass the activity to its component for injection.
 */
package com.raldevan.mobile.phase2.rewards.activity;

public interface RewardsActivityInjector {
  void injectRewardsActivity(RewardsActivity unsafeCasted);
}

package com.raldevan.mobile.phase3.rewards.activity;

/**
 * RewardsLandingActivityBase casts the result of generatedComponent() to this type before injecting.
 */
public interface RewardsLandingActivityInjector {
  void injectActivity(RewardsLandingActivityNew activity);
}

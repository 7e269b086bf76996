package com.raldevan.mobile.phase3.rewards.activity;

/**
 * RewardsActivityNewBase casts the result of generatedComponent() to this type before injecting.
 */
public interface RewardsActivityInjector {
  void injectActivity(RewardsActivityNew activity);
}

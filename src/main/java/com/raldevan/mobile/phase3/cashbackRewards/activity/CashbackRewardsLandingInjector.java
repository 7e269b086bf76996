/*
 * Implemented by the component; inject passes the CashbackRewardsLandingActivity through
 * injectActivity.
 */
package com.raldevan.mobile.phase3.cashbackRewards.activity;

public interface CashbackRewardsLandingInjector {
  void injectActivity(CashbackRewardsLandingActivity activity);
}

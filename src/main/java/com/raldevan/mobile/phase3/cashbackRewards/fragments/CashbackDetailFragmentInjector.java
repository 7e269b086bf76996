/*
 * Implemented by the component; inject passes the CashbackRewardsFragment through injectFragment.
 */
package com.raldevan.mobile.phase3.cashbackRewards.fragments;

public interface CashbackDetailFragmentInjector {
  void injectFragment(CashbackRewardsFragment fragment);
}

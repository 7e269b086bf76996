package com.raldevan.mobile.phase3.rewards.fragments;

/**
 * Y8() must return an implementation of this, or the base class cast throws.
 */
public interface RewardsRedemptionWebFragmentInjector {
    void injectRewardsRedemptionWebFragment(RewardsRedemptionWebFragment fragment);
}

package com.raldevan.mobile.phase3.rewards.fragments;

/**
 * generatedComponent() must return an implementation of this, or the base class cast throws.
 */
public interface RewardsFragment2Injector {
    void injectRewardsFragment2(RewardsFragment2 fragment);
}

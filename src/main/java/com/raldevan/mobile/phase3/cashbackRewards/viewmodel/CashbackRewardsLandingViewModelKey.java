/*
 * Derives the lookup key for CashbackRewardsLandingViewModel by passing its class-name string to
 * KeyHashes.keyOf.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel;

import keys.KeyHashes;

import providers.KeyProvider;

public final class CashbackRewardsLandingViewModelKey implements KeyProvider {
  public static String getKey() {
    return KeyHashes.keyOf(CashbackRewardsLandingViewModelName.getClassName());
  }
}

/*
 * Returns the rewards activity view model key: the string from RewardsActivityViewModelClassName
 * run through KeyHashes.checkNotNull, result returned unchanged.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

import keys.KeyHashes;
import providers.KeyProvider;

public final class RewardsActivityViewModelKeyProvider implements KeyProvider {
  public static String getRewardsActivityViewModelKey() {
    return KeyHashes.checkNotNull(RewardsActivityViewModelClassName.getRewardsActivityViewModelName());
  }
}

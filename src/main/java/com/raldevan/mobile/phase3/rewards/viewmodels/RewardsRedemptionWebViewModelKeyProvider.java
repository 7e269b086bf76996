/*
 * Produces the rewards redemption web view model key by passing the name from its class-name
 * companion through KeyHashes.checkNotNull and returning it.
 */
package com.raldevan.mobile.phase3.rewards.viewmodels;

import keys.KeyHashes;
import providers.KeyProvider;

public final class RewardsRedemptionWebViewModelKeyProvider implements KeyProvider {
  public static String getRewardsRedemptionWebViewModelKey() {
    return KeyHashes.checkNotNull(RewardsRedemptionWebViewModelClassName.getRewardsRedemptionWebViewModelName());
  }
}

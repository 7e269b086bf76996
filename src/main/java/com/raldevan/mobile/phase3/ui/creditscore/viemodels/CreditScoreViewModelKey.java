/*
 * Returns KeyHashes.keyFor applied to the class name held in CreditScoreViewModelName.
 */
package com.raldevan.mobile.phase3.ui.creditscore.viemodels;

import keys.KeyHashes;

import providers.KeyProvider;

public final class CreditScoreViewModelKey implements KeyProvider {
  public static String getKey() {
    return KeyHashes.keyFor(CreditScoreViewModelName.getClassName());
  }
}

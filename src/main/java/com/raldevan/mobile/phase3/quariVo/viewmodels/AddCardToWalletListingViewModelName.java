/*
 * Returns the constant qualified class name that the matching key class hands out as its key.
 */
package com.raldevan.mobile.phase3.quariVo.viewmodels;

/**
 * Its only method returns a fixed string.
 */
public final class AddCardToWalletListingViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.quariVo.viewmodels.AddCardToWalletListingViewModel";
  }
}

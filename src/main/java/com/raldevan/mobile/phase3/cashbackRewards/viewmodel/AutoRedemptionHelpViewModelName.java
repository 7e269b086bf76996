/*
 * Supplies the fully qualified class-name string that the matching key class turns into its key.
 */
package com.raldevan.mobile.phase3.cashbackRewards.viewmodel;

public final class AutoRedemptionHelpViewModelName {
  public static String getClassName() {
    return "com.raldevan.mobile.phase3.cashbackRewards.viewmodel.AutoRedemptionHelpViewModel";
  }
}

/*
 * Returns a constant string: this package plus the simple name DigitalWalletConfirmationViewModel.
 */
package com.raldevan.mobile.phase3.digitalwallets.viewmodels;

public final class DigitalWalletConfirmationViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.digitalwallets.viewmodels.DigitalWalletConfirmationViewModel";
  }
}

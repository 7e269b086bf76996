package com.raldevan.mobile.phase3.debitcard.viewmodels;

/**
 * The fully qualified view model name. DebitCardDetailsViewModelKey derives its key from this
 * exact string.
 */
public final class DebitCardDetailsViewModelName {
  public static String getName() {
    return "com.raldevan.mobile.phase3.debitcard.viewmodels.DebitCardDetailsViewModel";
  }
}

package com.raldevan.mobile.phase3.debitcard.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DebitCardDetailsViewModelKey {
  /**
   * The key is recomputed from the Name string on every call, so both must change together.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(DebitCardDetailsViewModelName.getName());
  }
}

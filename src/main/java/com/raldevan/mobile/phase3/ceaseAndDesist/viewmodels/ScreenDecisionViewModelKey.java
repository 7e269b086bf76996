/*
 * Returns ScreenDecisionViewModelName's string after Dagger's non-null check, which throws if
 * given null.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ScreenDecisionViewModelKey {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ScreenDecisionViewModelName.getName());
  }
}

/*
 * Returns the PrimingViewModel class name string, passed through Dagger's null check for provided
 * values.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

import javax.inject.Provider;

public final class PrimingViewModelKey {
  public static String getKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(PrimingViewModelClassName.getClassName());
  }
}

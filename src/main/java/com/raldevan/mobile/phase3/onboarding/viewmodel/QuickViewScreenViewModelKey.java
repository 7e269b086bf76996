/*
 * Returns the QuickViewScreenViewModel class name string after Dagger's null check for values from
 * provides methods.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

import javax.inject.Provider;

public final class QuickViewScreenViewModelKey {
  public static String getKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(QuickViewScreenViewModelClassName.getClassName());
  }
}

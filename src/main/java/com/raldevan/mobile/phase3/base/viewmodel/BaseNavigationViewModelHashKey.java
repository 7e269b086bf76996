/*
 * Returns the BaseNavigationViewModel key string, passed through Dagger's null check for provided
 * values.
 */
package com.raldevan.mobile.phase3.base.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseNavigationViewModelHashKey {
   public static String key() {
      return Preconditions.checkNotNullFromProvides(BaseNavigationViewModelKey.key());
   }
}

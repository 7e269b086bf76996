/*
 * Returns the SignInViewModel class name string, passed through Dagger's null check for provided
 * values.
 */
package com.raldevan.mobile.phase3.onboarding.viewmodel;

import javax.inject.Provider;

public final class SignInViewModelKey {
  public static String getKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(SignInViewModelClassName.getClassName());
  }
}

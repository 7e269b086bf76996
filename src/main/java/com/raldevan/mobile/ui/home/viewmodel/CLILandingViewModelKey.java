/*
 * Supplies the landing view model class name as a key, throwing if it is null.
 */
package com.raldevan.mobile.ui.home.viewmodel;

public final class CLILandingViewModelKey {
  public static String getKey() {
    return dagger.internal.Preconditions.checkNotNullFromProvides(CLILandingViewModelName.getClassName());
  }
}

package com.raldevan.mobile.phase3.phoneandemail.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

// Key of the view model, built from its class name.
public final class UpdateEmailViewModelKey {
  /**
   * The key follows the string in the name class, not the class object.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(UpdateEmailViewModelName.getClassName());
  }
}

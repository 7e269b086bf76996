/*
 * Returns the view model name from NotificationAttorneyOffViewModelName, passed through Dagger's
 * non-null check, which throws on null.
 */
package com.raldevan.mobile.phase3.ceaseAndDesist.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NotificationAttorneyOffViewModelKey {
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(NotificationAttorneyOffViewModelName.getName());
  }
}

/*
 * Returns the FAQSupportViewModelClassName string unchanged once Dagger's not-null check for
 * provided values has passed.
 */
package com.raldevan.mobile.phase3.supporthelp.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class FAQSupportViewModelKey {
  public static String get() {
    return Preconditions.checkNotNullFromProvides(FAQSupportViewModelClassName.get());
  }
}

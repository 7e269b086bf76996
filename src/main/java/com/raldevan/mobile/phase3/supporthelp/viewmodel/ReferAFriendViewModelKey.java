package com.raldevan.mobile.phase3.supporthelp.viewmodel;

import dagger.internal.Preconditions;

import wq.a_2;

public final class ReferAFriendViewModelKey {
  public static String get() {
    // The null check cannot fail, because the wrapped constant is never null.
    return Preconditions.checkNotNullFromProvides(ReferAFriendViewModelClassName.get());
  }
}

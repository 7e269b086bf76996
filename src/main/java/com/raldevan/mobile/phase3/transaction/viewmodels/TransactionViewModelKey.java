package com.raldevan.mobile.phase3.transaction.viewmodels;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TransactionViewModelKey {
  public static String get() {
    // The null check cannot fail, because the wrapped constant is never null.
    return Preconditions.checkNotNullFromProvides(TransactionViewModelClassName.get());
  }
}

/*
 * Returns the BankAccountVerificationViewModel key string, passed through Dagger's null check for
 * provided values.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BankAccountVerificationViewModelHashKey {
   public static String key() {
      return Preconditions.checkNotNullFromProvides(BankAccountVerificationViewModelKey.key());
   }
}

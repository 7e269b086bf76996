/*
 * Supplies the fully qualified BankAccountVerificationViewModel class name as a string key.
 */
package com.raldevan.mobile.phase3.bankaccountverification.viewmodel;

public final class BankAccountVerificationViewModelKey {
   public static String key() {
      return "com.raldevan.mobile.phase3.bankaccountverification.viewmodel.BankAccountVerificationViewModel";
   }
}

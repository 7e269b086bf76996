/*
 * Contract the activity component implements to inject a BankAccountVerificationActivityNew
 * instance.
 */
package com.raldevan.mobile.phase3.bankaccountverification.activity;

public interface BankAccountVerificationActivityInjector {
    void inject(BankAccountVerificationActivityNew activity);
}

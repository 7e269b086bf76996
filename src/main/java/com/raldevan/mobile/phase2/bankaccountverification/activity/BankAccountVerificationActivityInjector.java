/*
 * Implemented by the generated component: HiltBaseActivity.inject casts the component to this
 * interface and passes the activity for field injection.
 */
package com.raldevan.mobile.phase2.bankaccountverification.activity;

public interface BankAccountVerificationActivityInjector {

    void injectActivity(BankAccountVerificationActivity activity);
}

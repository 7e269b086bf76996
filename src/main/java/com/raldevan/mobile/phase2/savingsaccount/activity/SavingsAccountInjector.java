package com.raldevan.mobile.phase2.savingsaccount.activity;

/**
 * Injects the dependencies of {@link SavingsAccountActivity}.
 */
public interface SavingsAccountInjector {
    /**
     * Called once per activity instance, from inject() in SavingsAccountBaseActivity.
     */
    void injectActivity(SavingsAccountActivity activity);
}

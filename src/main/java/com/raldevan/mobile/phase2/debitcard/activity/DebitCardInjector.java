package com.raldevan.mobile.phase2.debitcard.activity;

/**
 * The base activity casts the result of generatedComponent() to this.
 */
public interface DebitCardInjector {
    void inject(DebitCardActivity activity);
}

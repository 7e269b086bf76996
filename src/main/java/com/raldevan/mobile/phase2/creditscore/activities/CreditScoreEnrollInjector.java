package com.raldevan.mobile.phase2.creditscore.activities;

/**
 * The base activity casts the object from Y8() to this type.
 */
public interface CreditScoreEnrollInjector {
    void inject(CreditScoreEnrollActivity activity);
}

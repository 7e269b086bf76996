package com.raldevan.mobile.phase2.creditscore.activities;

/**
 * The base activity casts the object from generatedComponent() to this type.
 */
public interface CreditScoreEnrollInjector {
    void inject(CreditScoreEnrollActivity activity);
}

package com.raldevan.mobile.utils.medallia.activities;

/**
 * BaseInjectActivity casts the result of generatedComponent() to this type and calls inject on it once.
 */
public interface FeedbackLoadingInjector {
    void inject(FeedbackLoadingActivity activity);
}

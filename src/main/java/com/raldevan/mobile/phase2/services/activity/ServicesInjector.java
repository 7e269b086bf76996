package com.raldevan.mobile.phase2.services.activity;

/**
 * Injects the dependencies of {@link ServicesActivity}.
 */
public interface ServicesInjector {
    /**
     * Called once per activity instance, from inject() in ServicesBaseActivity.
     */
    void injectActivity(ServicesActivity activity);
}

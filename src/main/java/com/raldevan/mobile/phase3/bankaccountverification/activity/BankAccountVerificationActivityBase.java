/*
 * Injects an activity's dependencies once, as soon as a context becomes available, using the
 * component held by a lazily created ActivityComponentManager. The constructor registers the
 * listener, and the listener calls injectIfNeeded. That method casts generatedComponent() to the
 * injector interface and hands it this activity, cast to BankAccountVerificationActivityNew. The
 * default view-model factory is also wrapped through ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.bankaccountverification.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.base2.BaseActivity;

import viewmodel.ViewModelFactoryWrapper;

import injection.UnsafeCasts;
import injection.ComponentHolder;

public abstract class BankAccountVerificationActivityBase extends BaseActivity implements ComponentHolder {

    /**
     * The ComponentManager instance
     */
    private volatile ActivityComponentManager componentManager;

    /**
     * The listener is registered in the constructor so that it is in place before the context
     * becomes available and injection is not missed.
     */
    BankAccountVerificationActivityBase() {
        // Inject as soon as a context becomes available.
        addContextListener();
    }

    private void addContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectIfNeeded();
                    }
                });
    }


    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private final Object componentLock = new Object();

    /**
     * Gets the {@link ActivityComponentManager} instance
     */
    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the
        // second check under componentLock keeps two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link ActivityComponentManager} instance
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    private boolean injectionDone = false;

    protected void injectIfNeeded() {
        if (!injectionDone) {
            // The flag is set before inject runs, so a repeat or re-entrant call does nothing, and
            // a failed inject is never retried.
            injectionDone = true;
            ((BankAccountVerificationActivityInjector) generatedComponent()).inject(UnsafeCasts.<BankAccountVerificationActivityNew>cast(this));
        }
    }


    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapForActivity(this, super.getDefaultViewModelProviderFactory());
    }
}

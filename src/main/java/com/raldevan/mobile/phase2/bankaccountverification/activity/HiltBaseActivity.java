/*
 * Adds Hilt injection to BankAccountVerificationActivity. The constructor registers a listener
 * that calls inject once the base Context becomes available. inject lazily creates an
 * ActivityComponentManager, casts its generated component to
 * BankAccountVerificationActivityInjector and injects the activity once. The default ViewModel
 * factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase2.bankaccountverification.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.base2.BaseActivity;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.UnsafeCasts;

abstract class HiltBaseActivity extends BaseActivity implements ComponentHolder {

    /**
     * volatile lets the double-checked lazy creation in getComponentManager publish a fully built
     * manager to other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Ensures injection runs at most once, even if the context listener fires again.
     */
    private boolean injected = false;

    HiltBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Create a Hilt Context listener.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Right at the time of base Context availability, we call inject().
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two managers.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Protected so a subclass can supply a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a re-entrant inject returns at once. The cast
            // requires this object to be a BankAccountVerificationActivity; any other subclass
            // fails with ClassCastException.
            injected = true;
            ((BankAccountVerificationActivityInjector) generatedComponent()).injectActivity((BankAccountVerificationActivity) UnsafeCasts.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The activity and the superclass's factory are passed together to
        // ViewModelFactoryWrapper.wrap.
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }
}

/*
 * Gives the savings account activity its dependency-injection setup. The constructor registers a
 * listener, and when the activity's context becomes available that listener calls inject().
 * inject() gets the generated component from a component manager that is created lazily, casts it
 * to SavingsAccountInjector and passes this activity in as a SavingsAccountActivity. The default
 * view-model factory is also wrapped so that view models get the same setup.
 */
package com.raldevan.mobile.phase2.savingsaccount.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactoryWrapper;

public abstract class SavingsAccountBaseActivity extends BaseActivity
        implements ComponentHolder {

    // Created lazily; access it via {@link #componentManager()}.
    private volatile ActivityComponentManager component;

    // Guards the lazy creation of the component manager.
    private final Object lock = new Object();

    /**
     * Set before the injector runs, so a second context-available callback does nothing.
     */
    private boolean injected = false;

    SavingsAccountBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The field is volatile, so the unlocked check sees a fully built
        // manager. The check inside the lock stops two threads from each creating one.
        if (component == null) {
            synchronized (lock) {
                if (component == null) {
                    component = createComponentManager();
                }
            }
        }
        return component;
    }

    /**
     * Creates a new component manager for this activity.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity once, when its context becomes available.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((SavingsAccountInjector) generatedComponent())
                    .injectActivity(UnsafeCasts.<SavingsAccountActivity>cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the factory the superclass would have used instead of replacing it.
        return ViewModelFactoryWrapper.wrap(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }
}

/*
 * Gives ServicesActivity its dependency-injection setup. The constructor registers a
 * context-available listener, and that listener runs inject() once. inject() casts the component
 * from a lazily built component manager to ServicesInjector and injects this activity as a
 * ServicesActivity. The default view-model factory is wrapped so view models share that setup.
 */
package com.raldevan.mobile.phase2.services.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactoryWrapper;

abstract class ServicesBaseActivity extends BaseActivity
        implements ComponentHolder {

    // Created lazily; access it via {@link #componentManager()}.
    private volatile ActivityComponentManager component;

    // Guards the lazy creation of the component manager.
    private final Object lock = new Object();

    /**
     * Turned on before the injector call, so repeated callbacks inject only once.
     */
    private boolean injected = false;

    ServicesBaseActivity() {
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
        // The first check skips the lock once the manager exists. The second check, inside the
        // lock, keeps two threads from each creating a manager. volatile makes the finished object
        // visible to both.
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
            // The unchecked cast assumes every concrete subclass is a ServicesActivity.
            injected = true;
            ((ServicesInjector) generatedComponent())
                    .injectActivity(UnsafeCasts.<ServicesActivity>cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Keeps the superclass factory as the base and wraps it.
        return ViewModelFactoryWrapper.wrap(
                this,
                super.getDefaultViewModelProviderFactory()
        );
    }
}

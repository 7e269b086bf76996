/*
 * Base activity that performs Hilt injection for its concrete subclass. The constructor registers
 * a listener, so inject runs as soon as the activity receives a context. inject takes the
 * generated component from a lazily built ActivityComponentManager and casts it to
 * HomeNavigationInjector. It also casts this activity to HomeNavigationActivityNew, so any other
 * subclass fails that cast.
 */
package com.raldevan.mobile.phase2.account.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class AccountBaseActivity extends BaseActivity implements ComponentHolder {

    private volatile ActivityComponentManager component;
    private final Object componentLock = new Object();
    /**
     * Guards inject so that a repeated context callback never injects a second time.
     */
    private boolean injected = false;

    AccountBaseActivity() {
        registerContextListener();
    }

    @Override
    public final Object generatedComponent() {
        return getComponent().generatedComponent();
    }

    public final ActivityComponentManager getComponent() {
        if (component == null) {
            synchronized (componentLock) {
                // Checked again under the lock so that two threads which both saw null create only
                // one manager. The volatile field makes the finished manager visible to other
                // threads.
                if (component == null) {
                    component = createComponent();
                }
            }
        }
        return component;
    }

    protected ActivityComponentManager createComponent() {
        return new ActivityComponentManager(this);
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        AccountBaseActivity.this.inject();
                    }
                });
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            HomeNavigationInjector injector = (HomeNavigationInjector) generatedComponent();
            HomeNavigationActivityNew activity = (HomeNavigationActivityNew) UnsafeCasts.cast(this);
            injector.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapActivity(
                this, super.getDefaultViewModelProviderFactory());
    }
}

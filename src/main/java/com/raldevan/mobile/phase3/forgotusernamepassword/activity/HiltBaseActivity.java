/*
 * Base activity that injects itself through a Hilt activity component. Its constructor registers a
 * context-available listener, so inject runs once the activity's context exists. inject then takes
 * the generated component from a lazily built ActivityComponentManager. It passes the activity to
 * ActivityEntryPoint.injectActivity, which needs the runtime instance to be a
 * ForgotUsernamePasswordActivity.
 */
package com.raldevan.mobile.phase3.forgotusernamepassword.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import app.ui.base2.BaseActivity;

import viewmodel.ViewModelFactoryWrapper;

public abstract class HiltBaseActivity extends BaseActivity implements injection.ComponentHolder {

    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can extend it. Registering in the
     * constructor puts the listener in place before any context arrives.
     */
    HiltBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(
                new androidx.activity.contextaware.OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(@NonNull Context context) {
                        inject();
                    }
                });
    }
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Creation is double-checked under componentLock, and the volatile field makes the built
     * manager visible to other threads once it is assigned.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.forActivity(this, super.getDefaultViewModelProviderFactory());
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag stops a second context-available event from injecting again.
        if (!injected) {
            injected = true;
            ActivityEntryPoint entryPoint = (ActivityEntryPoint) generatedComponent();
            entryPoint.injectActivity(
                    UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * Adds Hilt injection to a BaseActivity subclass. A listener registered in the constructor runs
 * inject once a context is available. inject casts the generated component of the lazily built
 * ActivityComponentManager to WebViewScreenActivityCallback and hands it this instance cast to
 * WebActivityNew, so an instance of any other type fails with ClassCastException. The default
 * ViewModel factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase2.webviewscreen.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class WebViewScreenActivityBase extends BaseActivity implements ComponentHolder {
    /**
     * Created on the first componentManager call using double-checked locking on componentLock. It
     * is volatile so that other threads see the finished reference.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /**
     * The constructor is package-private, so only classes in this package can subclass this base.
     */
    WebViewScreenActivityBase() {
        setupOnContextAvailable();
    }

    private void setupOnContextAvailable() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /**
     * This returns the generated component used by hilt to inject dependency to this instance.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }


    protected void inject() {
        if (!injected) {
            // Marked before the component call, so a second context callback or any direct repeat
            // call skips injection.
            injected = true;
            ((WebViewScreenActivityCallback) generatedComponent()).inject((WebActivityNew) UnsafeCasts.cast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}

/*
 * Base activity that builds its dependency component lazily and injects the concrete
 * TransactionActivityNew once the activity's context becomes available. The constructor registers
 * a context listener that calls inject(). inject() gets the generated component through
 * getComponentManager(), casts it to TransactionActivityInjector, and passes this activity cast to
 * TransactionActivityNew. The injected flag limits this to one call, and the default ViewModel
 * factory is wrapped with Hilt's activity factory.
 */
package com.raldevan.mobile.phase3.transaction.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltTransactionActivity extends  BaseActivity implements GeneratedComponentManager<Object>{
    private final Object componentLock = new Object();

    /**
     * Created on first use by getComponentManager(); it is volatile so that the unlocked first
     * read sees a fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;
    HiltTransactionActivity() {
        registerContextListener();
    }
    private void registerContextListener() {
        // Injection is triggered from the context-available callback, so injected fields stay
        // unset until that callback is dispatched.
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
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
            // The lock and the second null check ensure that only one manager is created, even
            // when two threads both see null.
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
            // The flag is set before the call, so a later inject() is a no-op even if this one
            // threw.
            injected = true;
            ((TransactionActivityInjector) generatedComponent()).inject( (TransactionActivityNew) UnsafeCasts.unsafeCast(this));
        }
    }
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Passes the superclass factory to Hilt's activity factory, so ViewModels requested from
        // this activity go through Hilt's factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

}

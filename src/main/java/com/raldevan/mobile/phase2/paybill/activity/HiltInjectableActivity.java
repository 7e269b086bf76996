/*
 * Injects dependencies into the pay-bill activity once its context becomes available. The
 * constructor registers a context-available listener that calls injectActivity. injectActivity
 * gets the component from a lazily created ActivityComponentManager, casts it to
 * PayBillActivityInjector and injects this instance as a PayBillActivityNew. The default ViewModel
 * factory is also routed through Hilt, wrapping the superclass factory.
 */
package com.raldevan.mobile.phase2.paybill.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

public abstract class HiltInjectableActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

    // Created lazily once, guarded by componentLock.
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Makes injectActivity run at most once per instance, even if the context-available callback
     * fires again.
     */
    private boolean injected = false;

    /**
     * Registering in the constructor puts the listener in place before ComponentActivity.onCreate
     * dispatches context availability, so injection happens during that onCreate.
     */
    HiltInjectableActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: the volatile field plus the second null check under the lock
        // mean racing threads create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            // The component must implement PayBillActivityInjector, or this cast throws
            // ClassCastException.
            PayBillActivityInjector injector = (PayBillActivityInjector) generatedComponent();
            injector.inject((PayBillActivityNew) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

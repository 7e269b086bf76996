/*
 * Supplies the application's dependency component and injects the application once during
 * onCreate. The component manager gets the component from a supplier that builds
 * DaggerAppComponent around an ApplicationModule holding this instance. inject() casts that
 * component to AppInjector and passes this application to it.
 */
package com.raldevan.mobile;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;

import modules.ApplicationModule;

import styleids.ApplicationBase;

import tracing.ClickTracer;

public abstract class BaseApplication extends ApplicationBase implements ComponentHolder {
    /**
     * Guards inject() so that repeated calls, including calls from subclasses, inject only once.
     */
    private boolean injected = false;
    private final ApplicationComponentManager componentManager =
            new ApplicationComponentManager(new ComponentSupplier() {
                @Override
                public Object get() {
                    return DaggerAppComponent.builder()
                            .applicationModule(new ApplicationModule(BaseApplication.this))
                            .build();
                }
            });

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final ApplicationComponentManager getComponentManager() {
        return componentManager;
    }

    /**
     * The runtime object must be a VelleVel, or the cast throws ClassCastException. The component
     * must also implement AppInjector.
     */
    protected void inject() {
        if (!injected) {
            // Set before accept runs, so a nested or failed injection is never retried.
            injected = true;
            ((AppInjector) generatedComponent()).accept((VelleVel) UnsafeCasts.cast(this));
        }
    }

    @Override
    public void onCreate() {
        ClickTracer.init(this);
        // Injection comes before super.onCreate(), so fields are filled before the parent's
        // onCreate runs.
        inject();
        super.onCreate();
    }
}

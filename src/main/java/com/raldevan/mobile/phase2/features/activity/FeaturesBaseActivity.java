package com.raldevan.mobile.phase2.features.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

/**
 * A base Settings Features activity, which provides injector of {@link SettingsFeaturesActivity}
 */
abstract class FeaturesBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile so the unsynchronized check in getComponentManager sees a fully constructed
     * manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    /**
     * Guards against the context callback or a subclass calling inject() twice.
     */
    private boolean injected = false;

    /**
     * Registers context listener for injection
     */
    FeaturesBaseActivity() {
        // Register a context listener to inject the activity once the context is available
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

    /**
     * Returns the generated component.
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Gets the manager that handles components for the current hierarchy.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                // Rechecked under the lock, so concurrent first calls still create only one
                // manager.
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Handles creating the actual component manager.
     * <p>
     * Override this if you want to choose which component manager to use.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Perform field injection for this activity.
     * <p>
     * Because this method may be called more than once, the flag makes sure
     * injection isn't repeated.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // Casting fails with ClassCastException if the component does not implement
            // SettingsFeaturesInjector.
            SettingsFeaturesInjector injector =
                    (SettingsFeaturesInjector) generatedComponent();
            injector.inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Wraps the default factory so view models can be injected
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
                this, super.getDefaultViewModelProviderFactory());
    }
}

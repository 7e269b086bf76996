package com.raldevan.mobile.phase2.creditscore.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

/**
 * Hilt base activity, which provides injector of {@link CreditScoreEnrollActivity}
 */
public abstract class CreditScoreEnrollBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile, so the unlocked null check in getComponentManager sees a fully built instance.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    /**
     * Set before injecting, so a second context callback skips field injection entirely.
     */
    private boolean injected = false;

    /**
     * Registers context listener for injection
     */
    CreditScoreEnrollBaseActivity() {
        // Registering in the constructor puts the listener in place before the context first
        // becomes available.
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
     * {@inheritDoc}
     */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: after the first call no lock is taken, and
        // createComponentManager runs at most once per activity.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    /**
     * Creates the component manager
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    /**
     * Injects this activity once
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException if the component from generatedComponent() does not implement this
            // injector.
            CreditScoreEnrollInjector injector =
                    (CreditScoreEnrollInjector) generatedComponent();
            injector.inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Wraps the default factory so view models can be injected
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

package com.raldevan.mobile.phase2.debitcard.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

/**
 * Field injection base for DebitCardActivity; subclasses get injected fields from the
 * context-available callback.
 */
public abstract class DebitCardBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile pairs with the locked second check, so another thread never sees a half-built
     * instance.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    /**
     * Flipped before the injector call, so calling inject() again from any path is a no-op.
     */
    private boolean injected = false;

    DebitCardBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        // Register a context listener to inject the activity once the context is available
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
                if (componentManagerInstance == null) {
                    // Only the first thread to get past the lock creates it; later callers return
                    // the same instance.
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
            // The cast fails with ClassCastException when the component does not implement
            // DebitCardInjector.
            DebitCardInjector injector =
                    (DebitCardInjector) generatedComponent();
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

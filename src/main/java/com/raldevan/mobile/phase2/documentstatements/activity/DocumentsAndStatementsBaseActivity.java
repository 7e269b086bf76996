package com.raldevan.mobile.phase2.documentstatements.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

/**
 * Field injection base for DocumentsAndStatementsActivity; injection runs once, when the context
 * becomes available.
 */
public abstract class DocumentsAndStatementsBaseActivity extends BaseActivity
        implements dagger.hilt.internal.GeneratedComponentManager<Object> {
    /**
     * Volatile is needed for the unlocked first null check in getComponentManager to be correct.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    /**
     * Not reset anywhere, so one activity instance is injected at most once.
     */
    private boolean injected = false;

    /**
     * Registers context listener for injection
     */
    DocumentsAndStatementsBaseActivity() {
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
            // The second null check inside the lock stops two threads from each creating a
            // manager.
            synchronized (componentManagerLock) {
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
            // ClassCastException here means the component lacks the DocumentsAndStatementsInjector
            // methods.
            DocumentsAndStatementsInjector injector =
                    (DocumentsAndStatementsInjector) generatedComponent();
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

/*
 * Injects the documents and statements activity through a Hilt activity component. The constructor
 * registers a context-available listener, so injection runs when the activity's context is ready.
 * Injection casts the lazily built component to DocumentsActivityInjector and casts this instance
 * to DocumentsAndStatementsActivityNew. View models come from Hilt's activity factory, which wraps
 * the inherited one.
 */
package com.raldevan.mobile.phase3.documentsandstatements.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class DocumentsActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * volatile so a manager built by one thread is seen fully built by others in the unlocked
     * read.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Private monitor for componentManager only.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Starts false per instance and is set true before the injector call.
     */
    private boolean injected = false;

    /**
     * Package-private, so concrete subclasses must live in this package; registering here puts the
     * listener in place before any context exists.
     */
    DocumentsActivityBase() {
        registerContextListener();
    }

    /**
     * The listener calls inject each time a context becomes available; after the first time the
     * injected flag makes it a no-op.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the lock is taken only while no manager exists, and the recheck
     * inside it stops a second manager being created.
     */
    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the component manager. This method can be overridden by other classes that
     * want to control the component.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Injects this activity once, through the generated component, as soon as a context is available.
     */
    protected void inject() {
        if (!injected) {
            // Set first, so injection is attempted once even if it throws; the instance must be a
            // DocumentsAndStatementsActivityNew or the cast throws ClassCastException.
            injected = true;
            ((DocumentsActivityInjector) generatedComponent()).inject((DocumentsAndStatementsActivityNew) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Activities go through DefaultViewModelFactories.getActivityFactory, while the fragment bases use DefaultViewModelFactories.getFragmentFactory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

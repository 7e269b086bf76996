/*
 * Injects the activity through Hilt once its context exists. The constructor registers a
 * context-available listener whose callback runs injectOnce. That method casts the generated
 * component to FeedbackLoadingInjector and passes this activity in as a FeedbackLoadingActivity.
 * The component comes from an ActivityComponentManager that is built on first use and then reused.
 * The default ViewModel factory is wrapped by Hilt's activity factory.
 */
package com.raldevan.mobile.utils.medallia.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseInjectActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    private final Object lock = new Object();
    private volatile ActivityComponentManager componentManager;
    private boolean injected = false;

    /**
     * Package-private, so only subclasses in this package can extend it. The listener is
     * registered before the activity's context becomes available.
     */
    BaseInjectActivity() {
        registerInjectOnContextAvailable();
    }

    private void registerInjectOnContextAvailable() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        injectOnce();
                    }
                });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field publishes the manager written under the lock,
        // and the inner check stops two threads that both saw null from building two managers.
        if (componentManager == null) {
            synchronized (lock) {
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

    protected void injectOnce() {
        // Once the flag is set, later calls such as a repeated context callback do nothing.
        if (!injected) {
            injected = true;
            ((FeedbackLoadingInjector) generatedComponent()).inject((FeedbackLoadingActivity) UnsafeCasts.unsafeCast(this));
        }
    }
}

/*
 * Injects a FAQSupportActivity through a lazily built Hilt activity component. The constructor
 * registers a context-available listener, so injection runs when the activity first receives a
 * context, and the injected flag turns any later call into a no-op. injectActivity gets the
 * component through getComponentManager, casts it to FaqSupportActivityEntryPoint and passes this
 * instance, cast to FAQSupportActivity, to inject. The default ViewModel factory is wrapped by
 * Hilt's activity factory, with the inherited factory as its fallback.
 */
package com.raldevan.mobile.phase2.supporthelp.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import injection.UnsafeCasts;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Hilt base class that injects {@link FAQSupportActivity} once a context is available.
 */
public abstract class HiltFaqSupportActivity extends BaseActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the unlocked null check in getComponentManager sees a fully built manager
     * once another thread has published it.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    HiltFaqSupportActivity() {
        super();
        registerInjectListener();
    }
    private void registerInjectListener() {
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

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check, inside the lock, keeps two threads that both saw null
                // from each creating a manager.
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

    protected void injectActivity() {
        if (!injected) {
            injected = true;
            FaqSupportActivityEntryPoint childEntryPoint = (FaqSupportActivityEntryPoint) generatedComponent();
            // A subclass that is not a FAQSupportActivity makes this cast throw
            // ClassCastException.
            FAQSupportActivity activity = (FAQSupportActivity) UnsafeCasts.unsafeCast(this);
            childEntryPoint.inject(activity);
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

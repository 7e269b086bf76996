/*
 * Gives a web fragment Hilt injection and a context wrapper tied to this fragment. Either onAttach
 * overload builds the wrapper from the host context, then injects once via the lazily created
 * component manager. Later calls to getContext, onGetLayoutInflater and
 * getDefaultViewModelProviderFactory all hand out that same wrapper and component.
 */
package com.raldevan.mobile.phase3.rewards.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltRewardsFragmentBase extends BaseWebFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    private boolean contextReady;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            // The wrapper comes from whatever context the superclass reports on first use and is
            // never replaced afterwards.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The recheck inside the lock stops two racing threads from each creating a manager.
            // The volatile field publishes the finished one.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag flips before the call, so a repeated attach does not inject twice and an
            // injection that throws is not retried. The cast needs this object to be a
            // RewardsFragment.
            injected = true;
            RewardsFragmentInjector injector =
                    ((RewardsFragmentInjector) generatedComponent());
            injector.injectRewardsFragment(((RewardsFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: once detached, the superclass context is null, so this returns null if
        // contextReady is false and the old wrapper if it is true.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The superclass factory stays the delegate, so view models that Hilt does not provide are
        // still created by it.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        // The null check and the injected flag make these calls harmless when the other overload
        // has already run them.
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if the existing wrapper belongs to another activity, since
        // it would not be rebuilt here.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initContext();
        injectIfNeeded();
    }
}

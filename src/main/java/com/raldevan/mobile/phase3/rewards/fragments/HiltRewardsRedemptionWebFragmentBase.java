/*
 * Equips a redemption web fragment with Hilt member injection and a fragment-bound context. On
 * attach the host context is wrapped once and members are injected once through a component
 * manager built lazily. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory
 * then hand out that wrapper and component rather than the raw host objects.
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

public abstract class HiltRewardsRedemptionWebFragmentBase extends BaseWebFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    private boolean contextReady;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            // Created from the superclass context only while null, so the wrapper from the first
            // attach stays for the life of the instance.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // True makes getContext keep returning the wrapper once the superclass context is
            // null; false makes it return null then.
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The lock plus the second null check ensure only one manager is created per instance,
            // even under concurrent first calls.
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
            // Setting the flag first means whichever onAttach overload runs second skips
            // injection, and a throwing injection is not retried. The cast requires this instance
            // to be a RewardsRedemptionWebFragment.
            injected = true;
            RewardsRedemptionWebFragmentInjector injector =
                    ((RewardsRedemptionWebFragmentInjector) generatedComponent());
            injector.injectRewardsRedemptionWebFragment(((RewardsRedemptionWebFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: attached, the wrapper is returned; detached with contextReady false,
        // super.getContext() is null and null is returned.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone uses the fragment-bound wrapper, so views inflated for this fragment resolve
        // its context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if a wrapper already exists for another activity, because
        // the wrapper and injected members would not be rebuilt.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be"
                        + " retained.");
        initContext();
        injectIfNeeded();
    }
}

/*
 * Wires dependency injection into AutoPayConfirmFragment on top of BaseWebFragment. On attach it
 * builds a context wrapper once. The lazily made FragmentComponentManager then supplies the
 * generated component, which is cast to AutoPayConfirmFragmentInjector and injects the fragment a
 * single time. getContext, the layout inflater and the ViewModel factory all route through that
 * wrapper or component. The wrapper stays tied to the first activity attached.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseAutoPayConfirmFragment extends BaseWebFragment implements GeneratedComponentManager<Object> {
    /**
     * Set once from the host context and never cleared here, so the attach check can compare it
     * with a later activity.
     */
    private ContextWrapper contextWrapper;

    private void initContextWrapper() {
        if ((contextWrapper == null)) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Holds whether the library's getContext fix is disabled, and stays false until the wrapper is
     * first built.
     */
    private boolean hiltContextReady;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();

    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking: the volatile read skips the lock once set, and the second check
        // inside stops two threads from each creating a manager.
        if ((componentManager == null)) {
            synchronized (componentManagerLock) {
                if ((componentManager == null)) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injected = false;

    // Injects this fragment once, through the generated component.
    protected void injectFragment() {
        if (!injected) {
            // Set before the call, so a second attach, or a retry after inject throws, does
            // nothing.
            injected = true;
            ((AutoPayConfirmFragmentInjector) generatedComponent()).inject((AutoPayConfirmFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no host context and the flag still false, returns null rather than wrap a missing
        // context.
        if ((super.getContext() == null) && !hiltContextReady) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initContextWrapper();
        this.injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated from this clone see the wrapper context, and through it the fragment's
        // component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper currentWrapper = this.contextWrapper;
        // Fails if an earlier wrapper belongs to another activity, as when a retained fragment is
        // reattached.
        Preconditions.checkState(currentWrapper == null || FragmentComponentManager.findActivity(currentWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initContextWrapper();
        this.injectFragment();
    }

}

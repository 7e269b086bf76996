/*
 * Adds Hilt injection to a BaseWebFragment subclass. Attaching wraps the host context and then
 * calls inject. inject obtains the generated component from the lazily built
 * FragmentComponentManager and injects through ReinstateFragmentCallback, running once per
 * instance. Afterwards getContext and the layout inflater supply that wrapper instead of the raw
 * host context. The default ViewModel factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.accountReinstatement.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

/**
 * Adds Hilt injection to the fragment; inject() casts this to ReinstateVerifyMailingAddressFragment, so only that
 * subclass may extend it.
 */
public abstract class ReinstateFragmentBase extends BaseWebFragment implements ComponentHolder {


    /**
     * Created by the first initContext call and kept afterwards, so every later initContext call
     * leaves it unchanged.
     */
    private ContextWrapper contextWrapper;

    /**
     * Records the ContextCheck result for the host context when the wrapper was built. When it is
     * true, getContext returns the wrapper even after the host context has become null.
     */
    private boolean contextChecked;
    /**
     * Created on the first componentManager call under componentLock. It is volatile so that the
     * reference is seen fully built across threads.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = ContextCheck.check(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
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

    /**
     * This returns the generated component used by hilt to inject dependency to this instance.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected void inject() {
        if (!injected) {
            // The flag is set before the component call, so when both onAttach overloads run for
            // one attach, only the first one injects.
            injected = true;
            ((ReinstateFragmentCallback) generatedComponent()).inject((ReinstateVerifyMailingAddressFragment) UnsafeCasts.cast(this));
        }
    }

    @Override
    public Context getContext() {
        // Null comes back only when the host context is null and the check result is false, as it
        // is before any attach. Otherwise the cached wrapper is returned, and it is created first
        // if needed.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapper tied to this fragment instead of the inflater's own
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Evaluated before initContext, so it compares the activity behind an earlier attach's
        // wrapper with the new one. It always passes on a first attach, while the wrapper is still
        // null.
        PreconditionChecks.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        inject();
    }

}

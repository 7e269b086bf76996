/*
 * Injects a SaveAndUpdateBankAccountInformationFragment through a Hilt component and hands it a
 * context that wraps that component. Either onAttach overload wraps the host context on first use
 * and then calls inject. inject obtains the component from a manager created once under
 * componentLock, casts it to SaveAndUpdateBankAccountInformationFragmentInjector and injects this
 * instance. getContext, onGetLayoutInflater and getDefaultViewModelProviderFactory swap in the
 * wrapper or Hilt's fragment factory. Only classes in this package can extend this base.
 */
package com.raldevan.mobile.phase2.profile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class BaseSaveAndUpdateBankAccountInformationFragment extends BaseWebFragment implements GeneratedComponentManagerHolder {

    /**
     * Context wrapper built once on the first attach; null beforehand.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile, because componentManager checks it before taking the lock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Set alongside the wrapper. When true, getContext keeps handing out the wrapper after the
     * base context becomes null.
     */
    private boolean disableContextRetained;

    /**
     * Does nothing once a wrapper exists, so the first attach's context and flag are kept.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The first null check skips locking on later calls, and the second stops two racing threads
     * from each creating a manager.
     */
    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Because injected is set before the call, a second onAttach skips injection. unsafeCast
     * assumes the runtime class is SaveAndUpdateBankAccountInformationFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            SaveAndUpdateBankAccountInformationFragmentInjector injector = (SaveAndUpdateBankAccountInformationFragmentInjector) generatedComponent();
            SaveAndUpdateBankAccountInformationFragment saveAndUpdateBankAccountInformationFragment = UnsafeCasts.unsafeCast(this);
            injector.injectSaveAndUpdateBankAccountInformationFragment(saveAndUpdateBankAccountInformationFragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null when the base context is null and the retain flag is off; in every other
        // case it returns the wrapper.
        if (super.getContext() == null && !this.disableContextRetained) {
            return null;
        } else {
            this.initializeComponentContext();
            return this.componentContext;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.initializeComponentContext();
        this.inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Cloning around this fragment's wrapper lets inflated views reach its component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivityContext = this.componentContext;
        // On the first attach the wrapper is null and the check passes. On a later attach, the
        // activity found in the wrapper must be this one or checkState fails.
        Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }
}

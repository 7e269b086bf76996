/*
 * Gives a web fragment a Hilt component and a context that wraps it before the concrete subclass
 * runs. Each onAttach overload builds the context wrapper once and then calls inject. inject gets
 * the component from a lazily created manager, casts it to BankAccountFragmentInjector and passes
 * this instance as a BankAccountSuccessFragment. getContext, onGetLayoutInflater and the default
 * view model factory expose the wrapped context or Hilt's fragment factory instead of the plain
 * ones.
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

public abstract class BaseBankAccountFragment extends BaseWebFragment implements GeneratedComponentManagerHolder {

    /**
     * Wrapped host context, created lazily on first attach; while it is null,
     * initializeComponentContext still has work to do.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile because componentManager reads it without holding componentLock.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * When set, getContext returns the kept wrapper even once the fragment's underlying context is
     * gone.
     */
    private boolean disableContextRetained;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The outer check avoids locking once the manager exists, and the inner check under
     * componentLock keeps a second thread from replacing it.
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
     * The injected flag makes repeated attaches harmless: only the first call reaches the
     * injector. The cast assumes the runtime class is BankAccountSuccessFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            BankAccountFragmentInjector injector = (BankAccountFragmentInjector) generatedComponent();
            BankAccountSuccessFragment bankAccountFragment = UnsafeCasts.unsafeCast(this);
            injector.injectBankAccountFragment(bankAccountFragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only if the fragment has no context and the retain flag is false.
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
        // The wrapped inflater context lets inflated views reach this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivityContext = this.componentContext;
        // Passes on the first attach, when no wrapper exists yet. Otherwise the activity behind
        // the existing wrapper must be this same activity, or checkState fails.
        Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }
}

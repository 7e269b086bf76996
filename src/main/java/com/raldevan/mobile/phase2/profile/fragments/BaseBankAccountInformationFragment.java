/*
 * Sets up a Hilt component and a component-aware context for a web fragment, so that a
 * BankAccountInformationFragment is injected by the time it attaches. On attach, the host context
 * is wrapped once and inject runs. inject pulls the component from a manager built lazily under
 * componentLock, casts it to BankAccountInformationFragmentInjector and injects this instance.
 * Context lookups, layout inflation and view model creation then go through the wrapper or Hilt's
 * fragment factory.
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

public abstract class BaseBankAccountInformationFragment extends BaseWebFragment implements GeneratedComponentManagerHolder {

    /**
     * Created on first attach by initializeComponentContext and never rebuilt afterwards.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile so the lock-free read in componentManager never sees a half-built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Captured together with the wrapper. It decides whether getContext still returns the wrapper
     * once the base context is null.
     */
    private boolean disableContextRetained;

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: one manager per fragment, built on the first call from any thread.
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
     * Injection happens once. The flag is raised first so that both attach overloads firing does
     * not inject twice. The cast assumes the runtime class is BankAccountInformationFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            BankAccountInformationFragmentInjector injector = (BankAccountInformationFragmentInjector) generatedComponent();
            BankAccountInformationFragment bankAccountInformationFragment = UnsafeCasts.unsafeCast(this);
            injector.injectBankAccountInformationFragment(bankAccountInformationFragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only when there is no base context and the retain flag is false; otherwise
        // it returns the wrapper, creating it if needed.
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
        // Views inflated by this inflater see a context tied to this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivityContext = this.componentContext;
        // A null wrapper means this is the first attach, so the check passes. A later attach must
        // come from the activity the wrapper already holds, or checkState fails.
        Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }
}

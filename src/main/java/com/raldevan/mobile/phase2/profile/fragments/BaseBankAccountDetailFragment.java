/*
 * Gives a web fragment a Hilt component and a context that wraps it, ready before the concrete
 * BankAccountDetailFragment uses either. Both onAttach overloads wrap the host context once, then
 * call inject. inject asks the lazily built component manager for the component, casts it to
 * BankAccountDetailFragmentInjector and injects this instance. getContext, the layout inflater and
 * the view model factory all route through the wrapped context or Hilt's fragment factory. The
 * injected flag and the null check on componentContext keep this setup to a single run per
 * instance.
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

public abstract class BaseBankAccountDetailFragment extends BaseWebFragment implements GeneratedComponentManagerHolder {

    /**
     * Wrapper around the host context, created on the first attach and reused afterwards; null
     * until then.
     */
    private ContextWrapper componentContext;

    /**
     * Volatile so the unlocked first read in componentManager sees a fully built manager.
     */
    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Read when the wrapper is built; when true, getContext keeps returning the wrapper even after
     * the fragment's own context is null.
     */
    private boolean disableContextRetained;

    /**
     * Runs its body only while componentContext is null, so a later attach keeps the first wrapper
     * and flag.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextRetained = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: after the first build the lock is skipped, and the second check
     * under the lock stops two threads from each creating a manager.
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
     * The flag is set before injecting, so the second onAttach overload, or any later call, does
     * nothing. unsafeCast assumes the runtime class is BankAccountDetailFragment.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            BankAccountDetailFragmentInjector injector = (BankAccountDetailFragmentInjector) generatedComponent();
            BankAccountDetailFragment bankAccountDetailFragment = UnsafeCasts.unsafeCast(this);
            injector.injectBankAccountDetailFragment(bankAccountDetailFragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null only when there is no underlying context and the retain flag is off; otherwise the
        // wrapper is returned.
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
        // The inflater is cloned around a wrapper of this fragment so inflated views resolve
        // dependencies through its component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedActivityContext = this.componentContext;
        // The first attach passes because the wrapper is still null. A later attach must bring the
        // same activity the wrapper was built on, or checkState fails.
        Preconditions.checkState(wrappedActivityContext == null || FragmentComponentManager.findActivity(wrappedActivityContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.initializeComponentContext();
        this.inject();
    }
}

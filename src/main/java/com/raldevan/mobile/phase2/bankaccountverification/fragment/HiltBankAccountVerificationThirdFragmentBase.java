/*
 * Base class for a web fragment that builds a wrapped context and runs its one-time injection
 * through FragmentSwitchListener.navigateTo. onAttach, in either overload, calls ensureHiltContext
 * and then injectOnce. After that, getContext and onGetLayoutInflater hand out the wrapped
 * context. componentManager lazily creates the FragmentComponentManager behind generatedComponent.
 * injectOnce casts that component to FragmentSwitchListener and passes this instance as a
 * BankAccountVerificationStatusFragment.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import app.ui.base2.BaseWebFragment;

public abstract class HiltBankAccountVerificationThirdFragmentBase extends BaseWebFragment
    implements ComponentHolder {
    private ContextWrapper contextWrapper;

    private boolean contextDisabled;

    /**
     * Volatile pairs with the unlocked read in componentManager so a half-built manager is never
     * observed.
     */
    private volatile FragmentComponentManager componentManagerInstance;

    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Returns null while detached unless contextDisabled was set by an earlier
        // ensureHiltContext.
        if (super.getContext() == null && !contextDisabled) {
            return null;
        }
        ensureHiltContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(
            this,
            super.getDefaultViewModelProviderFactory()
        );
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureHiltContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned around a wrapper bound to this fragment, so inflated views carry
        // that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public final FragmentComponentManager componentManager() {
        // Only the locked second check may create the manager. Later calls return the cached one
        // without locking.
        if (componentManagerInstance == null) {
            synchronized (componentManagerLock) {
                if (componentManagerInstance == null) {
                    componentManagerInstance = createComponentManager();
                }
            }
        }
        return componentManagerInstance;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private void ensureHiltContext() {
        // The null check makes this idempotent. Repeated attaches reuse the first wrapper and its
        // captured flag.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextDisabled = ContextCheck.isDisabled(super.getContext());
        }
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = contextWrapper;
        // Rejects a second attach whose activity differs from the one found through the existing
        // wrapper.
        PreconditionChecks.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments " +
                "should not be retained."
        );
        ensureHiltContext();
        injectOnce();
    }

    // Injects dependencies only once per fragment instance.
    protected void injectOnce() {
        if (!injected) {
            // Set first, so even if navigateTo throws, a later attach will not call it again.
            injected = true;
            FragmentSwitchListener injector = (FragmentSwitchListener) generatedComponent();
            injector.navigateTo((BankAccountVerificationStatusFragment)
            UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}

/*
 * Base fragment that gives Hilt a fragment component and injects the concrete subclass once on
 * attach. A wrapper of the host context is cached and handed out by getContext in place of the raw
 * context. getComponentManager lazily builds the FragmentComponentManager, whose component is cast
 * to ContactFragmentInjector for injection. Both onAttach overloads create the wrapper and then
 * inject, and two flags keep each of these steps to a single run.
 */
package com.raldevan.mobile.phase3.supporthelp.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

public abstract class ContactHiltFragment extends BaseWebFragment implements ComponentHolder {

    private ContextWrapper contextWrapper;

    private boolean hasParentContext;

    /**
     * The wrapper is built only once per instance, from whatever super.getContext() returns at
     * that moment. hasParentContext comes from the same context and stays false until this runs.
     */
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = ContextCheck.isParentContext(super.getContext());
        }
    }

    /**
     * Volatile and double-checked under componentLock, so racing threads share one manager.
     */
    private volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    public final dagger.hilt.android.internal.managers.FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    protected void injectFragmentIfNeeded() {
        if (!injected) {
            injected = true;
            ((ContactFragmentInjector)generatedComponent()).injectContactFragment(UnsafeCasts.cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    @Override
    public Context getContext() {
        // Before attach, the super context is null and hasParentContext is still false, so this
        // returns null. After attach it returns the cached wrapper. Once detached, it keeps
        // returning that wrapper only if ContextCheck flagged the original context.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrapFragment(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The androidx Fragment.onAttach(Context) may itself call onAttach(Activity). When it
        // does, the cached wrapper and the injected flag make the repeated steps here do nothing.
        super.onAttach(context);
        ensureContextWrapper();
        injectFragmentIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // The inflater is cloned around a fresh wrapper of itself, so views it inflates get a
        // context tied to this fragment's component.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
 
        // Example: a fragment first attached to activity A has a wrapper that resolves to A.
        // Attaching it later to B makes findActivity return A, so the check receives false. A null
        // wrapper means this is the first attach, and the check passes.
        PreconditionChecks.check(contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectFragmentIfNeeded();
    }

}

/*
 * Lazily builds a Hilt FragmentComponentManager for a BaseWebFragment subclass, wraps the host
 * context through it, and injects the subclass once on attach. Both onAttach overloads call super,
 * then initContext, then injectIfNeeded, so the wrapper is in place before the injector is
 * fetched. getContext and onGetLayoutInflater return wrapped contexts.
 */
package com.raldevan.mobile.phase3.offers.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

public abstract class InjectablePdfOffersFragment extends BaseWebFragment implements ComponentHolder {
    /**
     * Volatile so a manager assigned under componentLock is seen fully constructed by callers that
     * skip the lock.
     */
    private volatile FragmentComponentManager componentManager;

    // Creates the context wrapper once and records the result of the context check.
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = ContextCheck.check(super.getContext());
        }
    }

    private final Object componentLock = new Object();

    /**
     * Returns the component manager of this Fragment, creating it on first use.
     */
    public final FragmentComponentManager getComponentManager() {
        // Double check: the outer test skips locking once the manager exists, and the inner one
        // stops two racing threads each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager for this Fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /** Injects this Fragment once. */
    protected void injectIfNeeded() {
        // Setting the flag first means the other onAttach overload, or a re-entrant call, finds it
        // true and does nothing.
        if (!injected) {
            injected = true;
            // The component from the manager is cast to this screen's injector; the next cast
            // assumes this object is a PdfOffersFragment.
            PdfOffersFragmentInjector injector = (PdfOffersFragmentInjector) generatedComponent();
            PdfOffersFragment fragment = (PdfOffersFragment) UnsafeCasts.unsafeCast(this);
            injector.injectFragment(fragment);
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private ContextWrapper contextWrapper;

    // Result of the context check, taken when `contextWrapper` was created.
    private boolean hasParentContext;

    // Whether injection has already run.
    private boolean injected = false;

    @Override
    public Context getContext() {
        // Until initContext runs hasParentContext is false, so a null parent context yields null;
        // once the check recorded true, the wrapper is returned even when the parent is null.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    /**
     * Returns the default view model factory wrapped for this Fragment.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Calling super first makes super.getContext() non-null before initContext wraps it.
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by the clone see the component-aware wrapper instead of the plain
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A null wrapper marks the first attach; on a later one the activity behind the existing
        // wrapper must be the same instance.
        ContextWrapper wrapperContext = contextWrapper;
        PreconditionChecks.checkState(
                wrapperContext == null || FragmentComponentManager.findActivity(wrapperContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        injectIfNeeded();
    }
}

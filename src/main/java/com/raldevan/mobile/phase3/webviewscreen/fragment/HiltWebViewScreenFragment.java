/*
 * Base fragment that makes a BaseWebFragment subclass injectable as a BillPayWebFragment. When
 * attached it creates a component-aware wrapper around the host context once, then injects through
 * a FragmentComponentManager created lazily under a lock. That wrapper is what getContext returns,
 * and the layout inflater is cloned around another wrapper, so inflated views and callers see the
 * component context. Both onAttach overloads share the wrap-then-inject steps, with a flag
 * limiting injection to one pass.
 */
package com.raldevan.mobile.phase3.webviewscreen.fragment;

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

/**
 * Hilt base for {@link BillPayWebFragment}: wraps the fragment context with the
 * component context and injects the fragment once it is attached.
 */
public abstract class HiltWebViewScreenFragment extends BaseWebFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * True from just before the inject call, so a later onAttach of either overload skips
     * injection, and an inject that throws is not repeated.
     */
    private boolean injected = false;
    /**
     * Remains false until ensureContext first builds the wrapper, so a detached fragment returns
     * null from getContext before then; once true, getContext returns the cached wrapper after
     * detach too.
     */
    private boolean needsContextFix;
    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked lazy creation in getComponentManager publishes a fully built
     * manager across threads.
     */
    private volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private void ensureContext() {
        // Built on first use only, so it stays wrapped around the first host context.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        if (super.getContext() == null && !needsContextFix) {
            return null;
        }
        ensureContext();
        return contextWrapper;
    }

    public final FragmentComponentManager getComponentManager() {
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

    protected void injectIfNeeded() {
        // Sets the flag before calling the component, which must implement ScreenFragmentInjector
        // while this object must be a BillPayWebFragment; otherwise a cast fails.
        if (!injected) {
            injected = true;
            ((ScreenFragmentInjector) generatedComponent()).inject((BillPayWebFragment) UnsafeCasts.unsafeCast((this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels are created through the Hilt fragment factory, which wraps the superclass
        // factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
                .getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with the clone receive the component wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Attaching to an activity other than the one behind the existing wrapper fails this
        // check, as the wrapper is never rebuilt.
        Preconditions.checkState(contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}

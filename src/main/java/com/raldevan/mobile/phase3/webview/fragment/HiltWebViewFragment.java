/*
 * Base fragment that makes a BaseWebFragment subclass injectable as a ChangePinFragment. On attach
 * it wraps the host context in a component-aware wrapper and injects itself through the component
 * held by a lazily created FragmentComponentManager. getContext serves that wrapper, and the
 * layout inflater is cloned around a fresh wrapper, so views and callers resolve the component
 * context. Both onAttach overloads run the same ensureContext-then-inject sequence, and the
 * injected flag keeps it to one injection.
 */
package com.raldevan.mobile.phase3.webview.fragment;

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
 * Hilt base for {@link ChangePinFragment}: wraps the fragment context with the
 * component context and injects the fragment once it is attached.
 */
public abstract class HiltWebViewFragment
        extends BaseWebFragment implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * Set before inject runs, so the second onAttach overload or a repeat attach does not inject
     * again; an inject call that throws is not retried.
     */
    private boolean injected = false;
    /**
     * False until ensureContext first runs, so a detached fragment returns null from getContext
     * before then; once true, getContext keeps returning the cached wrapper even after detach.
     */
    private boolean needsContextFix;
    private final Object componentLock = new Object();
    /**
     * Volatile so the double-checked creation in getComponentManager hands other threads a fully
     * built manager.
     */
    private volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private void ensureContext() {
        // Built only once; the wrapper keeps the first host context for the life of this fragment.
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
        // Marks injection done first, then casts the component to HiltWebViewFragmentInjector and
        // this to ChangePinFragment; either cast fails if the runtime types do not match.
        if (!injected) {
            injected = true;
            ((HiltWebViewFragmentInjector) generatedComponent())
                    .inject((ChangePinFragment) UnsafeCasts.unsafeCast((this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so ViewModels are obtained through the Hilt fragment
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
        // Views inflated by the clone see the component wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Attaching to a different activity than the one behind the saved wrapper fails here,
        // because the wrapper is never rebuilt.
        Preconditions.checkState(contextWrapper == null
                || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}

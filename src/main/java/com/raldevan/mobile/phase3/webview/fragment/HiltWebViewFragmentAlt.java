/*
 * Base fragment that makes a BaseWebFragment subclass injectable as a WebPhase3Fragment. Attaching
 * builds, once, a context wrapper tied to the fragment's component and then injects the fragment
 * through a FragmentComponentManager created on first use. getContext returns that wrapper and
 * onGetLayoutInflater clones the inflater around a new wrapper, so inflated views and callers
 * resolve the component context. Either onAttach overload triggers the same wrap-then-inject
 * steps, and a flag stops a second injection.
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
 * {@code HiltWebViewFragmentAlt} is an alternative Hilt-enabled base
 * fragment for WebView screens. It holds the Hilt related implementation
 * for {@link WebPhase3Fragment}.
 */
public abstract class HiltWebViewFragmentAlt
        extends BaseWebFragment
        implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    /**
     * Flipped to true before the inject call, so whichever onAttach overload runs second skips
     * injection, and a failed inject is not attempted again.
     */
    private boolean injected = false;
    /**
     * Stays false until the wrapper is first built, so getContext returns null while detached up
     * to then; when it becomes true the cached wrapper is returned even after detach.
     */
    private boolean needsContextFix;
    private final Object componentLock = new Object();
    /**
     * Volatile so a thread reading it outside the lock in getComponentManager sees a fully
     * constructed manager.
     */
    private volatile FragmentComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    private void ensureContext() {
        // Only the first call creates the wrapper, so it stays bound to the first host context.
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
        // Records injection before calling the component; the component must implement
        // HiltWebViewFragmentAltInjector and this object must be a WebPhase3Fragment, or a cast
        // fails.
        if (!injected) {
            injected = true;
            ((HiltWebViewFragmentAltInjector) generatedComponent()).inject((WebPhase3Fragment) UnsafeCasts.unsafeCast((this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Delegates to the Hilt fragment factory, which wraps the factory the superclass would
        // supply.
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
        // The cloned inflater carries the component wrapper, so views inflated through it see that
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when the fragment is attached again to an activity other than the one behind the
        // saved wrapper, since that wrapper is never replaced.
        Preconditions.checkState(contextWrapper == null
                || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context!"
                        + " Hilt Fragments should not be retained.");
        ensureContext();
        injectIfNeeded();
    }
}

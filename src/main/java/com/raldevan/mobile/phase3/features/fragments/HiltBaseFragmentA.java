/*
 * Connects a web fragment to a Hilt fragment component. On attach it wraps the host context once,
 * builds a single FragmentComponentManager on demand, and passes itself to
 * FragmentEntryPointOne.injectFragment, which requires the runtime instance to be a
 * CreditProtectionFragment. After that, getContext and the layout inflater expose the wrapped
 * context rather than the raw host context.
 */
package com.raldevan.mobile.phase3.features.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class HiltBaseFragmentA extends BaseWebFragment implements ComponentHolder {

  private ContextWrapper componentContext;
  /**
   * Assigned only together with componentContext, so it can be true only after a wrapper exists.
   */
  private boolean disableContextFallback;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextFallback = ContextCheck.isContextFallbackDisabled(super.getContext());
        }
    }
    /**
     * Double-checked locking: the outer check skips the lock once the manager is built, and the
     * inner check stops two racing threads from each creating one.
     */
    public final FragmentComponentManager componentManager() {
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

    protected void inject() {
        // The flag is set before the component call, so any repeat call during or after injection
        // does nothing.
        if (!injected) {
            injected = true;
            FragmentEntryPointOne entryPoint =
                    (FragmentEntryPointOne) generatedComponent();
            entryPoint.injectFragment(
                    UnsafeCasts.unsafeCast(this));
        }
    }
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    /**
     * While detached, this returns null unless fallback is disabled. In that case it returns the
     * wrapper kept from the earlier attach, because initComponentContext is then a no-op.
     */
    @CallSuper
    @Override
    @Nullable
    public Context getContext() {
        if (super.getContext() == null && !disableContextFallback) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.forFragment(this, super.getDefaultViewModelProviderFactory());
    }


    /**
     * If both onAttach overloads run for one attach, the injected flag and the null check in
     * initComponentContext make the second pass change nothing.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    /**
     * Views inflated through this inflater receive the component-aware wrapper as their context.
     */
    @CallSuper
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @Override
    @Deprecated
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // An already wrapped context must belong to the activity being attached to.
        ContextWrapper wrappedContext = componentContext;
        // This runs before initComponentContext, so it compares against the wrapper from any
        // earlier attach.
        PreconditionChecks.checkState(wrappedContext == null
                        || FragmentComponentManager.findActivity(wrappedContext) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

}

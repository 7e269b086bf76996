package com.raldevan.mobile.phase2.instantVerification.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

/**
 * Base that gives subclasses Hilt injection. It wraps the fragment context, builds the component
 * lazily and injects once on first attach.
 */
public abstract class InstantVerificationHiltFragment extends BaseWebFragment implements ComponentHolder {
    // The cached ComponentManager for this Fragment. This will be created in componentManager().
    private volatile FragmentComponentManager componentManager;

    // This is a lock for the componentManager field to ensure that it is only created once.
    private final Object componentManagerLock = new Object ( );

    // Whether the Hilt injection for this Fragment has occurred yet.
    private boolean injected = false;

    // A ContextWrapper that wraps around the outer Context of this Fragment.
    // This will be null initially and then be cached on first use.
    private ContextWrapper contextWrapper;

    // Result of ContextCheck for the base Context; when true, getContext() does not return null early.
    private boolean hasHiltContext;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // The wrapper and hasHiltContext come from the first attached context and are never
            // refreshed afterwards.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasHiltContext = ContextCheck.check(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it if not already created.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. Because componentManager is volatile, the first null check is
        // valid without taking the lock.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the ComponentManager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The injected flag makes later attaches skip injection. The cast fails at runtime unless the
     * generated component implements HiltFragmentInjector.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((HiltFragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // super.getContext() is null before attach. Null is returned then unless an earlier
        // ContextCheck passed.
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels obtained through the default provider are created by a factory wrapped with
        // this fragment.
        return ViewModelFactoryWrapper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated for this fragment get a context wrapped for it, not the plain activity
        // context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // An already wrapped context must belong to the same activity.
        ContextWrapper wrapper = contextWrapper;
        // A fragment re-attached to a different activity would still hold the old wrapper, so this
        // throws instead.
        PreconditionChecks.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");

        // Both onAttach overloads end here; the injected guard keeps injection to one time.
        ensureContextWrapper();
        injectOnce();
    }
}

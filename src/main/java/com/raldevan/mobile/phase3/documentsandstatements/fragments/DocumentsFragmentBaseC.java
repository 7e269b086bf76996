/*
 * Injects the enrollment status fragment through a Hilt fragment component. During onAttach, the
 * base context is wrapped once and the fragment is then injected once. Injection casts the lazily
 * built component to DocumentsFragmentInjectorA and casts this instance to
 * EnrollmentStatusFragment. getContext and the cloned inflater both hand out that wrapper, and
 * view models come from Hilt's fragment factory. Injected fields exist only after onAttach.
 */
package com.raldevan.mobile.phase3.documentsandstatements.fragments;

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
 * Hilt injection base for a documents and statements fragment.
 */
public abstract class DocumentsFragmentBaseC extends BaseWebFragment
        implements GeneratedComponentManager<Object> {

    /**
     * Wrapped context handed out by {@link #getContext()}.
     */
    private ContextWrapper componentContext;

    /**
     * Lazily created manager of this fragment's component.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * Monitor private to this class, locked only while the component manager is first created.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Keeps injection to a single attempt even when both onAttach overloads run.
     */
    private boolean injected = false;
    /**
     * Left false until the wrapper is first created; while false, getContext returns null whenever
     * there is no base context.
     */
    private boolean disableGetContextFix;

    /**
     * The null check makes this run once; the wrapper and flag both come from the base context at
     * that first call.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking over a volatile field: only the first caller builds the manager, and
     * later callers skip the lock.
     */
    public final FragmentComponentManager componentManager() {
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
     * Creates the component manager. This method can be overridden by other classes that
     * want to control the component.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * The first call creates the component manager along the way.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Example: before attach, with no base context and the flag false, this returns null instead
     * of building a wrapper around null.
     */
    @Override
    public Context getContext() {
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    /**
     * The cast requires an EnrollmentStatusFragment; any other subclass gets ClassCastException
     * before inject is called.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before injection, so a repeat call is a no-op even if injection
            // threw.
            injected = true;
            ((DocumentsFragmentInjectorA) generatedComponent()).inject((EnrollmentStatusFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wrapping first means getContext is already non-null while injection runs.
        initializeComponentContext();
        inject();
    }

    /**
     * The clone's context wraps both the original inflater and this fragment.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Taken before the wrapper is built, so the first attach is never rejected.
        final ContextWrapper componentContext = this.componentContext;
        // If a wrapper exists, the attaching activity must be the wrapper's activity, or this
        // fails with the message shown.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Hilt's fragment factory wraps the inherited factory and uses it as its delegate.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

/*
 * Injects the digital wallet priming fragment through a Hilt fragment component. onAttach first
 * wraps the base context once. It then injects once, by casting the lazily built component to
 * DigitalWalletFragmentInjector and casting this instance to DigitalWalletPrimingFragment.
 * getContext and the cloned layout inflater hand out the wrapped context, and view models are
 * created through Hilt's fragment factory. Injected fields are ready only after onAttach has run.
 */
package com.raldevan.mobile.phase3.digitalwallets.fragments;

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
 * Hilt injection base for the digital wallet fragment.
 */
public abstract class DigitalWalletFragmentBase extends BaseWebFragment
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
     * Dedicated private lock for componentManager, so callers outside this class cannot hold it.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Guard for inject; it is set true before the injector call, so injection is attempted once
     * per instance.
     */
    private boolean injected = false;
    /**
     * Read from the base context on the first initializeComponentContext call; until then it is
     * false.
     */
    private boolean disableGetContextFix;

    /**
     * Creates the wrapper and reads the flag only while componentContext is null; later calls
     * change nothing.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * The unlocked check keeps later calls lock-free, the locked recheck prevents two managers
     * being built, and the volatile field makes the built manager visible to all threads.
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
     * The first call here also creates the component manager, through componentManager.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns null only when there is no base context and the flag is false; otherwise it returns
     * the wrapper, creating it first if needed.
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
     * The unchecked cast passes this instance to the injector as a DigitalWalletPrimingFragment;
     * any other subclass makes the explicit cast throw ClassCastException.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((DigitalWalletFragmentInjector) generatedComponent()).inject((DigitalWalletPrimingFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Wraps the context before injecting, so getContext is non-null during injection.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Views inflated through the returned inflater see a wrapper built around this inflater and
     * fragment, not the bare host context.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Captured before initializeComponentContext, so it is null on a first attach and the
        // state check passes.
        final ContextWrapper componentContext = this.componentContext;
        // If a wrapper already exists, its activity must equal the one now attaching, or this
        // fails with the message shown.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // When both onAttach overloads run, these two calls do nothing the second time because of
        // the null check and the injected flag.
        initializeComponentContext();
        inject();
    }

    /**
     * The inherited factory becomes the delegate of Hilt's fragment factory.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

/*
 * Injects the debit card details fragment through a Hilt fragment component. On attach, the
 * fragment wraps its base context once and then injects itself once. Injection casts the lazily
 * built component to DebitCardFragmentInjector and casts this instance to
 * DebitCardDetailsFragment. That wrapped context is what getContext returns, and the layout
 * inflater and view model factory are routed through Hilt as well. Code that needs injected fields
 * should run after onAttach.
 */
package com.raldevan.mobile.phase3.debitcard.fragment;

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
 * Hilt injection base for the debit card fragment.
 */
public abstract class DebitCardFragmentBase extends BaseWebFragment implements GeneratedComponentManager<Object> {

    /**
     * Wrapped context handed out by {@link #getContext()}.
     */
    private ContextWrapper componentContext;

    /**
     * Lazily created manager of this fragment's component.
     */
    private volatile FragmentComponentManager componentManager;
    /**
     * A private monitor used only by componentManager, so no outside code can lock on it.
     */
    private final Object componentManagerLock = new Object();
    /**
     * Both onAttach overloads call inject; this flag keeps injection to one attempt per instance.
     */
    private boolean injected = false;
    /**
     * Stays false until initializeComponentContext first runs, so before that getContext returns
     * null whenever the base context is null.
     */
    private boolean disableGetContextFix;

    /**
     * Only the first call does work; later calls keep the first wrapper and flag even if the base
     * context changes.
     */
    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once a manager exists, the inner
     * check stops two threads from both creating one, and volatile publishes the finished manager.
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

    /** Creates the component manager. This method can be overridden by other classes that
     * want to control the component.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Example: before attach the base context is null and the flag is false, so null is returned;
     * if the flag was read as true, the kept wrapper is returned even after the base context goes
     * null.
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
     * The instance must really be a DebitCardDetailsFragment, or the explicit cast throws
     * ClassCastException before inject10 is called.
     */
    protected void inject() {
        if (!injected) {
            // Set before the injector call, so a re-entrant or repeated call does nothing, even if
            // the first call threw.
            injected = true;
            ((DebitCardFragmentInjector) generatedComponent()).inject10((DebitCardDetailsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * The wrapper is created before injecting, so getContext already returns it while injection
     * runs.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    /**
     * Clones the inflater with a wrapper around the inflater and this fragment, so views inflated
     * here get a fragment-tied context instead of the plain host one.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Read before initializeComponentContext runs, so on the first attach it is null and the
        // check passes.
        final ContextWrapper componentContext = this.componentContext;
        // On a later attach, the existing wrapper's activity must be this same activity, or the
        // check fails with this message.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Hands the inherited factory to Hilt's fragment factory as its delegate.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }
}

package com.raldevan.mobile.phase3.bankaccountverification.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import viewmodel.ViewModelFactoryWrapper;

import flags.ContextCheck;

import injection.UnsafeCasts;
import injection.ComponentHolder;
import injection.PreconditionChecks;

/**
 * Base for BankAccountVerificationStatusFragment: it injects the fragment once through its
 * fragment component and serves a wrapped context in place of the host's.
 */
public abstract class BankAccountFragmentBaseFour extends BaseWebFragment implements ComponentHolder {

    /**
     * The ComponentManager instance
     */
    private volatile FragmentComponentManager componentManager;

    private ContextWrapper contextWrapper;

    /**
     * Set only when the wrapper is built. It lets getContext keep returning that wrapper after the
     * host context is gone.
     */
    private boolean usesActivityContext;

    public BankAccountFragmentBaseFour() {
        super();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Built once from the host context and reused on later attaches, so onAttach(Activity)
            // can compare hosts.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            usesActivityContext = ContextCheck.isActivityContext(super.getContext());
        }
    }

    private final Object componentLock = new Object();

    /**
     * Gets the {@link FragmentComponentManager} instance
     */
    public final FragmentComponentManager getComponentManager() {
        // Double-checked locking. The field is volatile, so a second thread never sees a
        // half-built manager.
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
     * Creates the {@link FragmentComponentManager} instance
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    private boolean injectionDone = false;

    /**
     * Inject dependencies
     */
    protected void injectIfNeeded() {
        if (!injectionDone) {
            // Set before injecting, so a second onAttach overload never injects again. If inject
            // throws, the flag stays set and injection is not retried.
            injectionDone = true;
            ((BankAccountFragmentFourInjector) generatedComponent()).inject(UnsafeCasts.<BankAccountVerificationStatusFragment>cast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * Returns the wrapper context used for fragments
     */
    @Override
    public Context getContext() {
        // Returns null before attach, unless the kept wrapper was built over an activity context.
        if (super.getContext() == null && !usesActivityContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this,
                super.getDefaultViewModelProviderFactory());
    }

    /**
     * Called when the fragment attaches to the context
     *
     * @param context Generic context used for the fragment
     */
    @Override
    public void onAttach(Context context) {
        // super runs first so super.getContext() is set before the wrapper reads it. super may
        // itself dispatch to onAttach(Activity).
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }

    /**
     * Returns an instance of the layout inflater
     *
     * @param savedInstanceState Bundle object to access previous state
     * @return a layout inflater cloned in the wrapped context
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Views inflated here see the wrapped context. Each call builds a fresh wrapper.
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        return layoutInflater
                .cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    /**
     * Method called when the fragment is attached to an activity.
     *
     * @param activity The activity the fragment is being attached to
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach passes because no wrapper exists yet. A later attach to a different
        // activity fails here.
        PreconditionChecks.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

}

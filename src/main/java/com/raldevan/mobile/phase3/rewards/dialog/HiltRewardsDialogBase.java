/*
 * Supplies a bottom-sheet dialog with Hilt member injection and a context bound to this fragment.
 * On attach it wraps the host context once, then injects once through a component that is built
 * lazily. getContext, the layout inflater and the view-model factory then hand out objects tied to
 * that wrapper and component.
 */
package com.raldevan.mobile.phase3.rewards.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialog2.ActionBottomSheet;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltRewardsDialogBase extends ActionBottomSheet implements GeneratedComponentManager<Object> {

    private ContextWrapper contextWrapper;
    private boolean contextReady;

    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this is true, getContext keeps returning the old wrapper after the superclass
            // context goes null.
            contextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns a manager that manages components at the fragment level.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            // The volatile read skips the lock once the field is set, and the recheck under the
            // lock keeps createComponentManager to one call per instance.
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates a new component manager.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Returns the generated component.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Example: after detach the superclass context is null, so this returns null unless
        // contextReady is true, in which case the earlier wrapper comes back.
        if (super.getContext() == null && !contextReady) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory so Hilt can supply view models for this fragment, falling
        // back on that factory.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    // Injects members once through the generated component.
    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so the second onAttach overload skips injection and a failed
            // injectDialog is not retried. This instance must really be a
            // RewardsFilterBottomSheetFragment.
            injected = true;
            ((RewardsDialogInjector) generatedComponent()).injectDialog(((RewardsFilterBottomSheetFragment) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning with the wrapper gives views inflated for this dialog a context tied to it, not
        // only to the activity.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException if an earlier attach left a wrapper for a different
        // activity, because neither the wrapper nor the injected members would be rebuilt.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        initContext();
        injectIfNeeded();
    }
}

/*
 * Base bottom-sheet dialog fragment that injects TimePeriodTransactionBottomSheetFragment when it
 * is attached, using a lazily built FragmentComponentManager. Each onAttach overload calls super,
 * builds the context wrapper once and calls inject(). inject() casts the generated component to
 * BottomSheetInjector and calls inject3 with this fragment. getContext() and onGetLayoutInflater()
 * return context wrappers from FragmentComponentManager, and the ViewModel factory is wrapped with
 * Hilt's fragment factory.
 */
package com.raldevan.mobile.phase3.transaction.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBottomSheetDialogFragment extends BottomSheetDialogFragment  implements GeneratedComponentManager<Object> {

    /**
     * Volatile because getComponentManager() reads it without the lock before falling back to a
     * locked second check.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Guards inject(), which both onAttach overloads call.
     */
    private boolean injected = false;
    /**
     * Package-private, so only classes in this package can subclass it directly.
     */
    HiltBottomSheetDialogFragment() {
    }

    /**
     * Set the first time initializeContextWrapper() runs with super.getContext(), and then kept
     * for the rest of the fragment's life.
     */
    private ContextWrapper contextWrapper;
    /**
     * Records whether isFragmentGetContextFixDisabled() returned true. When it did, getContext()
     * still returns the wrapper once the fragment is detached.
     */
    private boolean contextCreated;
    /**
     * Callers run this after super.onAttach, so super.getContext() is set when the wrapper is
     * made. Later calls do nothing because the null check fails.
     */
    private void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            // Only one thread can create the manager; the inner null check stops a second thread
            // that waited on the lock from replacing the first one's manager.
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

    @Nullable
    @Override
    public Context getContext() {
        // Once detached, keep returning the wrapper only if the get-context fix is enabled
        if (super.getContext() == null && !contextCreated) {
            return null;
        }
        // When detached with contextCreated true, the wrapper already exists, so this returns it
        // without reading super.getContext() again.
        initializeContextWrapper();
        return contextWrapper;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass default factory with Hilt's fragment factory for ViewModels
        // requested from this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!injected) {
            // Setting the flag first means a second call, or a retry after an exception, skips the
            // cast and inject3.
            injected = true;
            ((BottomSheetInjector)this.generatedComponent()).inject3((TimePeriodTransactionBottomSheetFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        // Wrapper first, then injection, so getContext() returns the wrapper by the time injection
        // runs.
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A wrapper left from an earlier attach must resolve to this same activity, otherwise the
        // check fails. A fragment kept across a new activity would hit this.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should"
                        + " not be retained.");
        initializeContextWrapper();
        inject();
    }

    /**
     * Delegate to {@link FragmentComponentManager} to create a {@link LayoutInflater} using its
     * {@link Context}.
     */
    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a fragment-bound wrapper, so views inflated in this dialog
        // fragment get that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}

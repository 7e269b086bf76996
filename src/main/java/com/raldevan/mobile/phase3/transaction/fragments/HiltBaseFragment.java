/*
 * Base web fragment that wraps its context, builds a component manager lazily and injects its
 * subclass when it is attached. Both onAttach overloads call super first, then
 * initializeContextWrapper() and then inject(). inject() reaches the generated component through
 * getComponentManager(). getContext() and onGetLayoutInflater() hand out wrappers made by
 * FragmentComponentManager, and the default ViewModel factory is wrapped with Hilt's fragment
 * factory.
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

import app.ui.base2.BaseWebFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Only TransactionsFragment may extend this class. inject() casts this to it, and the
 * component to TransactionBottomSheetInjector, without checks.
 */
public abstract class HiltBaseFragment extends BaseWebFragment implements GeneratedComponentManager<Object> {
    /**
     * Built lazily by getComponentManager(); volatile so the double-checked read outside the lock
     * sees a complete object.
     */
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;
    /**
     * Created once from super.getContext() and never cleared, so it can outlive the attachment
     * that produced it.
     */
    private ContextWrapper contextWrapper;
    /**
     * Holds the result of isFragmentGetContextFixDisabled(); while true, getContext() keeps
     * returning the wrapper after super.getContext() becomes null.
     */
    private boolean contextCreated;

    /**
     * Does its work only while contextWrapper is null, so the first attach fixes both fields. It
     * reads super.getContext(), which is why callers run it after super.onAttach.
     */
    private void initializeContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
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

    /**
     * The flag is set before the cast and the call, so repeated onAttach calls, or a retry after a
     * failure, do not inject again.
     */
    protected void inject() {
        if (!injected) {
            injected = true;
            ((TransactionBottomSheetInjector)this.generatedComponent()).inject((TransactionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Once detached, keep returning the wrapper only if the get-context fix is enabled
        if (super.getContext() == null && !contextCreated) {
            return null;
        }
        // contextCreated can only be true after the wrapper exists, so on a detached fragment this
        // call just returns the existing wrapper.
        initializeContextWrapper();
        return contextWrapper;
    }
    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        // Runs after the wrapper is built; if both onAttach overloads fire, the injected flag
        // makes the second call skip injection.
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // An existing wrapper must belong to this same activity. Because the wrapper is never
        // rebuilt, attaching to a different activity fails this check with the given message.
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
        // The cloned inflater carries a context wrapper tied to this fragment, so views it
        // inflates see the fragment's wrapper instead of the plain inflater context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

}

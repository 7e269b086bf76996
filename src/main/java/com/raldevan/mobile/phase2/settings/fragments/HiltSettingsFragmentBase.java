/*
 * Supplies dependency injection for a settings fragment through Hilt's fragment component. On
 * attach it builds, once, a context wrapper tied to this fragment and injects the fragment through
 * SettingsFragmentNewInjector. getContext and onGetLayoutInflater hand out that wrapper, so views
 * and lookups see the fragment's component. The component manager is created lazily and at most
 * once across threads.
 */
package com.raldevan.mobile.phase2.settings.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldevan.mobile.phase2.account.fragment.BaseAccountFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltSettingsFragmentBase extends BaseAccountFragment implements GeneratedComponentManager<Object> {
    /** Injects this fragment once. */
    protected void inject() {
        // Both onAttach overloads call inject, and the flag limits injection to the first call;
        // the cast means only SettingsFragmentNew instances may reach this.
        if (!injected) {
            injected = true;
            ((SettingsFragmentNewInjector) generatedComponent()).injectSettingsFragment(UnsafeCasts.<SettingsFragmentNew>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // When detached with the context fix enabled, returns null like a plain Fragment;
        // otherwise returns the wrapper.
        if (super.getContext() == null && !contextAccessAllowed) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater cloneInContext = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with the component wrapper makes views inflated by this fragment
        // see its Hilt context.
        return cloneInContext.cloneInContext(FragmentComponentManager.createContextWrapper(cloneInContext, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The wrapper is built only once, so reattaching to a different activity is rejected here;
        // the fragment therefore must not be retained.
        Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initComponentContext();
        inject();
    }

    private void initComponentContext() {
        // The body runs at most once; later attaches reuse the same wrapper and flag.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAccessAllowed = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        // The volatile field lets the unlocked read skip the lock once set, and the second check
        // under componentLock stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** The ContextWrapper for this fragment. */
    private ContextWrapper componentContext;

    /**
     * True when the get-context fix is disabled, letting getContext keep returning the wrapper
     * after detach.
     */
    private boolean contextAccessAllowed;

    /** The ComponentManager tracking the component that backs this fragment. */
    private volatile FragmentComponentManager componentManager;

    /** Lock used to synchronize creation of the component in a thread-safe manner. */
    private final Object componentLock = new Object();

    /** Whether this fragment has been injected. */
    private boolean injected = false;
}

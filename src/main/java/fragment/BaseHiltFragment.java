/*
 * Base for fragments on BaseWebFragment that creates a Hilt fragment component manager lazily. It
 * wraps the host context for getContext and for layout inflation, and injects the fragment through
 * FragmentInjector on attach. The wrapper is built once from the first non-null context. Both
 * onAttach overloads share the injected flag, so the fragment is injected at most once.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;
import viewmodel.ViewModelFactoryWrapper;
import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

/**
 * Base fragment that lazily creates its Hilt component and injects itself when attached.
 */
public abstract class BaseHiltFragment extends BaseWebFragment
        implements ComponentHolder, InjectedFragment {

    // ContextWrapper lazily initialized in getContext() and onAttach()
    private ContextWrapper contextWrapper;
    /**
     * Captured once with the wrapper; when true, getContext still returns the wrapper after the
     * host context becomes null.
     */
    private boolean hasGeneratedContext;

    // Lazily created component manager, guarded by componentLock.
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    // Ensures that injection happens only once.
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasGeneratedContext = ContextCheck.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * The volatile field lets callers skip the lock once set, and the inner check stops two
     * threads from each building a manager.
     */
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

    /**
     * Creates a new component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        // Marked before injecting, so a failed injection is not attempted again.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((InjectedFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // The flag stays false until a wrapper is built, so with no host context this returns null
        // rather than wrapping null.
        if (super.getContext() == null && !hasGeneratedContext) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated here receive a context wrapped for this fragment instead of the
        // inflater's own context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A retained fragment must not be attached to a different activity.
        boolean valid = contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity;
        PreconditionChecks.checkState(
                valid,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Called only after the activity check, so the wrapper from the first attach is what later
        // attaches are checked against.
        ensureContextWrapper();
        injectFragment();
    }
}

package base.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;
import flags.ContextCheck;
import viewmodel.ViewModelFactoryWrapper;

/**
 * Base fragment that creates its Hilt component manager and injects itself when attached.
 */
public abstract class HiltFragment extends BaseWebFragment implements ComponentHolder {

    /**
     * Context wrapper created by the component manager for this fragment.
     */
    private ContextWrapper contextWrapper;
    /**
     * True when the attached context was already a Hilt context. getContext() then keeps returning
     * the wrapper even while super has no context.
     */
    private boolean isHiltContext;

    /**
     * Must be called to initialize the {@link #contextWrapper} before any other Fragment methods are used.
     */
    private void initContext() {
        // The wrapper is built once from the first attached context. Later calls reuse it.
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(
                    super.getContext(),
                    this);
            isHiltContext = ContextCheck.isHiltContext(super.getContext());
        }
    }

    /**
     * Lazily created component manager of this fragment.
     */
    private volatile FragmentComponentManager componentManager;

    /**
     * A lock so that {@link #componentManager()} only creates one FragmentComponentManager,
     * even when accessed from multiple threads.
     */
    private final Object componentLock = new Object();

    /**
     * Boolean to indicate whether this fragment was injected already
     */
    private boolean injected = false;

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking. Because the field is volatile, the unlocked read never sees a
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
     * Creates a new component manager for this fragment.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment through the generated component, only once.
     */
    protected void inject() {
        if (!injected) {
            // The flag is set before injecting, so a second attach, or an injection that throws,
            // never injects again.
            injected = true;
            ((FragmentInjector) generatedComponent())
                    .injectFragment((SavingsAccountFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Returns the generated component held by the component manager.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Null is returned only while detached, and only when the attached context was not a Hilt
        // context.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        } else {
            initContext();
            return contextWrapper;
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // super.onAttach runs first so super.getContext() is non-null when the wrapper is built.
        // Injection comes after the context exists.
        initContext();
        inject();
    }

    /**
     * Returns an inflater bound to the context of this fragment's component manager.
     */
    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater see a context wrapped for this fragment's component
        // manager.
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A second attach must come from the same Activity as the first one.
        PreconditionChecks.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // Both onAttach overloads can run for one attach. The injected flag keeps injection to one
        // pass.
        initContext();
        inject();
    }
}

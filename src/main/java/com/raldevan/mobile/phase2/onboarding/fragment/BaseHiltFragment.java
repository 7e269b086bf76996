/*
 * Gives fragments Hilt injection: a FragmentComponentManager is created lazily exactly once, and
 * its component, cast to FragmentInjector, injects the fragment the first time it attaches. The
 * fragment's context and layout inflater are wrapped by
 * FragmentComponentManager.createContextWrapper, so getContext and inflated views see that
 * wrapper.
 */
package com.raldevan.mobile.phase2.onboarding.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldevan.mobile.phase2.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that wires up Hilt's component manager and member injection.
 */
public abstract class BaseHiltFragment extends BaseFragment implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  private final Object componentLock = new Object();

  /**
   * volatile so the double-checked lock in componentManager never publishes a half-built manager
   * to another thread.
   */
  private volatile FragmentComponentManager componentManager;

  private ContextWrapper contextWrapper;
  /**
   * Records whether Hilt's getContext fix is disabled for this context; getContext reads it after
   * detach.
   */
  private boolean contextInjected;

  // Whether injection has already run.
  private boolean injected = false;

  /**
   * Builds the wrapper only once, from the context the fragment is attached to at that time.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Example: after detach super.getContext() is null; with contextInjected false this returns
    // null, with it true the earlier wrapper is still returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /** Returns the generated ComponentManager */
  public final FragmentComponentManager componentManager() {
    // Double-check locking to ensure single creation
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public void onAttach(Context context) {
      // super.onAttach(Context) also calls onAttach(Activity) when the host is an activity, so
      // injection usually happens there and the two calls after it do nothing.
      super.onAttach(context);
      ensureContextWrapper();
      injectIfNeeded();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A wrapper left from an earlier attach must belong to this same activity; attaching to a
    // different one fails here.
    dagger.hilt.internal.Preconditions.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureContextWrapper();
    injectIfNeeded();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through this inflater get the Hilt context wrapper as their context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  // Returns the ComponentManager to maintain in this Fragment.
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  // Inject the Fragment, if that has not been done yet.
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so the second onAttach path never injects again.
      injected = true;
      // The cast fails unless the component implements FragmentInjector, and since inject accepts
      // only QuickViewFragment, unsafeCast succeeds only when this fragment is one.
      FragmentInjector fragmentComponentManager = (FragmentInjector) generatedComponent();
      fragmentComponentManager.inject(dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
}

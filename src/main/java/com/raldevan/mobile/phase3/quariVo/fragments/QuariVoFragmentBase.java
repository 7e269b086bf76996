/*
 * Adds Hilt injection to a web fragment. Each onAttach overload wraps the host context once in a
 * component-aware wrapper and then injects once through the component from a lazily built
 * FragmentComponentManager. The component is cast to QuariVoFragmentInjector and gets this
 * instance cast to AddCardToWalletFragment, so the object must be that class. getContext and
 * onGetLayoutInflater hand out wrapped contexts, so code using them reaches this fragment's
 * component. The view model factory is routed through Hilt.
 */
package com.raldevan.mobile.phase3.quariVo.fragments;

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

public abstract class QuariVoFragmentBase extends BaseWebFragment implements GeneratedComponentManager<Object> {
  private volatile FragmentComponentManager componentManager;

  /**
   * Built only while null and then kept, so every later attach reuses the first wrapper.
   */
  private ContextWrapper contextWrapper;

  /**
   * Read from Hilt's flag when the wrapper is built; when true, getContext keeps returning the
   * kept wrapper after the base context is gone.
   */
  private boolean disableGetContext;

  private final Object componentLock = new Object();

  private boolean injected = false;

  // Wraps the base context once, on first use.
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager(
  ) {
    // Double-checked locking on the volatile field, so two threads can't create two managers.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager(
  ) {
    return new FragmentComponentManager(this);
  }

  protected void injectFragment() {
    // Both onAttach overloads can run for a single attach, and this flag makes the second one a
    // no-op.
    if (!injected) {
      injected = true;
      ((QuariVoFragmentInjector) generatedComponent()).inject4((AddCardToWalletFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: after detach, super.getContext() is null. With the flag false this returns null;
    // with it true it returns the wrapper kept from attach.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the inflater's own context with a fresh wrapper, so views inflated through
    // it can reach this fragment.
    return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // Throws if a wrapper from an earlier attach belongs to a different activity, such as a
    // retained fragment reattached to a new host. A first attach, with the wrapper still null,
    // always passes.
    Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectFragment();
  }
}

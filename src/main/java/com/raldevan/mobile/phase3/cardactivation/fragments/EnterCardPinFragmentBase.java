/*
 * Base fragment that performs injection through Hilt's FragmentComponentManager and returns
 * wrapped contexts. Attaching builds a context wrapper once and then runs inject. inject casts the
 * lazily created component to EnterCardPinFragmentComponent and calls injectFragment at most once
 * per instance. getContext hands back the cached wrapper, while onGetLayoutInflater clones the
 * inflater around a newly made wrapper. The view model factory wraps the framework default.
 */
package com.raldevan.mobile.phase3.cardactivation.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

public abstract class EnterCardPinFragmentBase extends BaseWebFragment
    implements ComponentHolder {

  /**
   * Guards only the double-checked creation in getComponentManager.
   */
  private final Object componentLock = new Object();

  /**
   * Built by ensureContextWrapper and never cleared, so it remains after detach.
   */
  private ContextWrapper contextWrapper;
  /**
   * Set together with the wrapper; getContext reads it to decide whether the wrapper is still
   * returned when the framework context is null.
   */
  private boolean hasParentContext;
  /** The cached component manager, or null if it has not been created. */
  private volatile FragmentComponentManager componentManager;
  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Acts only when no wrapper exists, so reattaching keeps the first wrapper and flag.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = ContextCheck.hasParentContext(super.getContext());
    }
  }

  /** Returns the component manager holding state for this fragment. */
  public final FragmentComponentManager getComponentManager() {
    // Once set, the unlocked read avoids locking; the check repeated under the lock prevents two
    // threads that saw null from both building a manager.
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
   * Returns the generated component manager. Override to provide a custom {@link
   * FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(/* fragment= */ this);
  }

  protected void inject() {
    // Setting the flag first makes the call from the second onAttach overload, or any later call,
    // a no-op.
    if (!injected) {
      injected = true;
      EnterCardPinFragmentComponent component = ((EnterCardPinFragmentComponent) generatedComponent());
      EnterCardPinFragmentComponent enterCardPinFragmentComponent = component;
      enterCardPinFragmentComponent.injectFragment((CardActivationErrorFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: called before attach, super yields null and the flag is still false, so null is
    // returned and no wrapper is built. Because the flag only becomes true in
    // ensureContextWrapper, this path never wraps a null super context.
    if (super.getContext() == null && !hasParentContext) {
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
    // The superclass attaches first so super.getContext() is available to build the wrapper.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // A fresh wrapper around the base inflater is created per call; the cached contextWrapper is
    // not used.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // On the first attach this is null and the check passes; later it must resolve to the activity
    // now being attached.
    ContextWrapper wrappedContext = contextWrapper;

    // Make sure a retained wrapper still belongs to the activity being attached.
    PreconditionChecks.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // The same two steps as the other overload; their guards make running them twice harmless.
    ensureContextWrapper();
    inject();
  }
}

/*
 * Base fragment that injects dependencies through Hilt's FragmentComponentManager and supplies
 * wrapped contexts. On attach it builds a context wrapper once and then runs inject. inject casts
 * the lazily created component to CardActivationSuccessFragmentComponent and calls injectFragment
 * at most once per instance. getContext returns the cached wrapper, and onGetLayoutInflater clones
 * the inflater around a freshly made wrapper. The view model factory wraps the framework default.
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

public abstract class CardActivationSuccessFragmentBase extends BaseWebFragment
    implements ComponentHolder {

  /**
   * Lock object for the double-checked manager creation only.
   */
  private final Object componentLock = new Object();

  /**
   * Set once by ensureContextWrapper and never reset, so it survives detach.
   */
  private ContextWrapper contextWrapper;
  /**
   * Captured alongside the wrapper; lets getContext keep returning the wrapper after the framework
   * context has gone null.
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
   * Does nothing after the first successful call, so a later attach keeps the first wrapper and
   * flag.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = ContextCheck.hasParentContext(super.getContext());
    }
  }

  /** Returns the component manager holding state for this fragment. */
  public final FragmentComponentManager getComponentManager() {
    // The fast path skips the lock once the manager exists; the re-check inside the lock keeps two
    // racing threads from each creating one.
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
    // The flag is flipped before injecting; since both onAttach overloads call inject, the second
    // call returns at once.
    if (!injected) {
      injected = true;
      CardActivationSuccessFragmentComponent cardActivationSuccessFragmentComponent = (CardActivationSuccessFragmentComponent)generatedComponent();
      cardActivationSuccessFragmentComponent.injectFragment((EnterCardPinFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: if getContext is called before attach, super returns null and the flag is still
    // false, so the result is null and nothing is built. The flag turns true only in
    // ensureContextWrapper, so a null super context never gets wrapped by this path.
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
    // The superclass attaches first so the framework context exists when the wrapper is created
    // from it.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Each call wraps the base inflater anew instead of reusing contextWrapper.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // Null on the first attach, so the check passes; a later attach must resolve this retained
    // wrapper to the same activity.
    ContextWrapper wrappedContext = contextWrapper;

    // Make sure a retained wrapper still belongs to the activity being attached.
    PreconditionChecks.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // These two steps repeat the other overload's, and their own guards make running them twice
    // harmless.
    ensureContextWrapper();
    inject();
  }
}

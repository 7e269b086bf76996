/*
 * Base class that connects AcceptOfferFragment to Hilt's fragment component. On attach it wraps
 * the host context once, creates a FragmentComponentManager on first use, and casts that manager's
 * component to AcceptOfferFragmentInjector to inject the fragment a single time. getContext
 * returns the wrapper, the inflater is cloned into a wrapper tied to this fragment, and the
 * default ViewModel factory goes through ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import viewmodel.ViewModelFactoryWrapper;

abstract class AcceptOfferFragmentBase extends BaseWebFragment
    implements ComponentHolder {
  private ContextWrapper contextWrapper;
  /**
   * Set from ContextCheck on the first base context; when true, getContext keeps returning the
   * wrapper even after the base context becomes null.
   */
  private boolean contextReady;

  private void initContext() {
    // Only the first call builds the wrapper, so later attaches and getContext calls reuse it.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextReady = ContextCheck.check(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the inner null test stops two threads from each creating a manager.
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
   * Creates the ComponentManager. This method can be overridden to provide a custom
   * {@link FragmentComponentManager} subclass. The default behavior is to simply
   * call {@code new FragmentComponentManager(this)}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this fragment once, on the first attach.
   */
  protected void injectFragment() {
    // Both onAttach overloads call this, and androidx's onAttach(Context) also calls
    // onAttach(Activity), so one attach reaches it twice; the flag makes the second call do
    // nothing.
    if (!injected) {
      injected = true;
      ((AcceptOfferFragmentInjector) generatedComponent())
          .injectAcceptOffer((AcceptOfferFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  private final Object componentLock = new Object();

  /**
   * Volatile so the unlocked read in getComponentManager sees a fully built manager.
   */
  private volatile FragmentComponentManager componentManager;

  private boolean injected = false;

  @Override
  public Context getContext() {
    // With no base context and no positive check there is nothing to wrap yet, so null is
    // returned.
    if (super.getContext() == null && !contextReady) {
      return null;
    }
    initContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @SuppressWarnings({"deprecation", "RedundantSuppression"})
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Null here means this is the first attach, so the check below passes.
    ContextWrapper contextWrapper = this.contextWrapper;
    // Make sure that if an earlier hilt injected fragment attempted to be attached to an earlier
    // activity that the current activity is correctly matched.
    PreconditionChecks.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    initContext();
    injectFragment();
  }
}

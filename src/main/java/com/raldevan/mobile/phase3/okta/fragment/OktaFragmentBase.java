/*
 * Joins a fragment to a Hilt fragment component so it can be injected as an
 * OktaAccountLockedFragment through OktaFragmentInjector. On attach it builds, once, a context
 * wrapper from FragmentComponentManager and then calls inject, which pulls the generated component
 * from a component manager created lazily under a lock. getContext and the layout inflater hand
 * out wrapped contexts, and the default view-model factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.okta.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;
import app.ui.base2.BaseWebFragment;
import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;
import viewmodel.ViewModelFactoryWrapper;

public abstract class OktaFragmentBase extends BaseWebFragment implements
    ComponentHolder {

  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private ContextWrapper contextWrapper;
  /**
   * Holds the result of ContextCheck.check on the parent context, taken only when the wrapper is
   * first built; getContext reads it to decide whether to return null.
   */
  private boolean parentContextAvailable;

  private void initializeContext() {
    // Built once: later calls keep the first wrapper even if the parent context has since changed
    // or gone.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      parentContextAvailable = ContextCheck.check(super.getContext());
    }
  }

  public final FragmentComponentManager componentManager() {
    // Double-checked: the volatile read skips the lock once set, and the recheck inside the lock
    // stops two threads from each creating a manager.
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

  // Injects the fragment's members only once.
  protected void inject() {
    if (!injected) {
      // The flag is set before the call so injection runs at most once; the cast throws
      // ClassCastException unless this is an OktaAccountLockedFragment.
      injected = true;
      ((OktaFragmentInjector) generatedComponent()).injectOktaFragment((OktaAccountLockedFragment) UnsafeCasts.cast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Returns null only when there is no parent context and the recorded check was false; if a
    // wrapper exists and the flag is true, that wrapper is returned even while detached.
    if (super.getContext() == null && !parentContextAvailable) {
      return null;
    }
    initializeContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.forFragment(this,
            super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Both attach overloads run this pair; the null check and the injected flag turn the second
    // call into a no-op.
    initializeContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a component-aware wrapper, so views inflated here get this
    // fragment's wrapped context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Rejects a second attach to a different activity.
    ContextWrapper wrapper = contextWrapper;
    // The wrapper is read before initializeContext: a first attach sees null and passes, while
    // attaching to activity A and then to B finds A in the wrapper and the check fails.
    PreconditionChecks.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    initializeContext();
    inject();
  }
}

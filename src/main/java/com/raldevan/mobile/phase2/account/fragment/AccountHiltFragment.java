/*
 * Base fragment that performs Hilt injection for AccountsFragment and replaces its context with a
 * component-aware wrapper. Each onAttach overload first builds the wrapper, then injects, and both
 * overloads can run for one attach. The wrapper is built once; getContext returns it, and the
 * layout inflater is cloned with a wrapper of its own. The component manager is created lazily
 * under double-checked locking.
 */
package com.raldevan.mobile.phase2.account.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

public abstract class AccountHiltFragment extends BaseAccountFragment
    implements ComponentHolder {

  // Lazily initialized.
  private ContextWrapper contextWrapper;

  // When set, getContext() skips the null check on the base context
  private boolean disableGetContext;

  private volatile FragmentComponentManager component;
  private final Object componentLock = new Object();
  private boolean injected = false;

  // Initialize contextWrapper data field.
  private void initializeContextWrapper() {
    // Once set, the wrapper is never rebuilt, so a later attach keeps the first context.
    // onAttach(Activity) relies on this to detect a different activity.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // The flag comes from the context present at creation, and it only changes getContext's
      // answer after the base context becomes null.
      disableGetContext = ContextCheck.check(super.getContext());
    }
  }

  // Get the hilt component manager
  public final FragmentComponentManager getComponent() {
    if (component == null) {
      synchronized (componentLock) {
        if (component == null) {
          component = createComponent();
        }
      }
    }
    return component;
  }

  // Create the hilt component manager
  protected FragmentComponentManager createComponent() {
    return new FragmentComponentManager(this);
  }

  // Inject this fragment through the generated component, only once.
  protected void inject() {
    if (!injected) {
      // Set before injecting, so the second onAttach overload in the same attach finds it true and
      // skips.
      injected = true;
      AccountFragmentInjector injector = (AccountFragmentInjector) generatedComponent();
      // Assumes the concrete fragment is an AccountsFragment; any other subclass fails this cast.
      AccountsFragment fragment = (AccountsFragment) UnsafeCasts.cast(this);
      injector.injectAccountsFragment(fragment);
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponent().generatedComponent();
  }

  // Returns the wrapped context, or null while detached unless the null check is disabled
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContext) {
      return null;
    } else {
      initializeContextWrapper();
      return contextWrapper;
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.wrapFragment(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone uses a wrapper built around the inflater, so views inflated for this fragment get
    // the component-aware context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // On the first attach the wrapper is still null and the check passes. On a later attach the
    // wrapper's activity must be this same activity, or checkState rejects it.
    PreconditionChecks.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

}

/*
 * Attaches a CashbackRewardsFragment to its dependency component. Each onAttach overload wraps the
 * host context once and then calls inject, which takes the component from a lazily built
 * FragmentComponentManager. After that, getContext and onGetLayoutInflater hand out wrapped
 * contexts. The wrapper null check and the injected flag keep a repeat attach from redoing either
 * step.
 */
package com.raldevan.mobile.phase3.cashbackRewards.fragments;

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

public abstract class CashbackDetailFragmentBase extends BaseWebFragment implements ComponentHolder {

  private ContextWrapper contextWrapper;

  /**
   * Set from ContextCheck.isActivityContext only when the wrapper is built; while it is false,
   * getContext returns null whenever the base context is null.
   */
  private boolean disableGetContextFix;

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextCheck.isActivityContext(super.getContext());
    }
  }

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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Setting the flag first makes a second onAttach skip injection. The casts need the component to
   * implement CashbackDetailFragmentInjector and this object to be a CashbackRewardsFragment.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CashbackDetailFragmentInjector) generatedComponent()).injectFragment(((CashbackRewardsFragment) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The flag is only set once the wrapper exists, so a detached fragment gets either null or the
   * wrapper kept from its first attach.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.wrapFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    return superLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(superLayoutInflater, this));
  }

  /**
   * The first attach passes because no wrapper exists yet; a later attach passes only if the
   * activity behind the kept wrapper is this same activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    PreconditionChecks.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    inject();
  }
}

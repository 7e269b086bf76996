package com.raldevan.mobile.phase3.instantverification.fragments;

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

/**
 * Hilt base for InstantVerificationStartFragment. injectIfNeeded casts this to that class, so any
 * other subclass fails when it is injected.
 */
public abstract class InstantVerificationHiltFragmentA extends BaseWebFragment implements ComponentHolder {
  /**
   * The ContextWrapper created once from the attached context; null until the fragment is attached.
   */
  private ContextWrapper contextWrapper;
  private boolean disableGetContextFix;
  private volatile FragmentComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  private void initContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContextFix = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  /**
   * Returns the {@link FragmentComponentManager} of this fragment, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The volatile field lets threads that skip the lock see a fully built
    // manager, and only one manager is created.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Creates the component manager. This method can be overridden to return a different component
   * manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /** Injects dependencies into this fragment once. */
  protected void injectIfNeeded() {
    if (!injected) {
      // The flag is set before injecting, so a nested call does not inject twice. If inject7
      // throws, injection is not retried.
      injected = true;
      ((InstantVerificationFragmentInjectorA) generatedComponent())
          .inject7(
              (InstantVerificationStartFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the context wrapper created in {@link #initContextWrapper()}, or null when the fragment
   * has no context and the fix is not disabled.
   */
  @Override
  public Context getContext() {
    // Before attach, with the fix enabled, this returns null instead of building a wrapper around
    // a null context.
    if (super.getContext() == null
        && !disableGetContextFix) {
      return null;
    }
    initContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.forFragment(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * {@inheritDoc}
   * <p>
   * Initializes the context wrapper if needed and injects this fragment.
   */
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  /**
   * Returns a clone of the inflater bound to this fragment's context wrapper.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made on every call and is kept separate from the cached contextWrapper.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Fails if the fragment is attached again to a different activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapper = contextWrapper;
    // A null wrapper means this is the first attach. Later attaches must be to the same activity,
    // because the wrapper and the injection are kept rather than rebuilt.
    PreconditionChecks.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initContextWrapper();
    injectIfNeeded();
  }
}

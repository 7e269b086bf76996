/*
 * Base web fragment wired to a Hilt fragment component through FragmentEntryPointThree. inject
 * casts the generated component to that entry point and passes the fragment in, which requires the
 * runtime instance to be a CreditProtectionFragment2. The host context is wrapped once on first
 * attach or first getContext call. The same wrapper backs the layout inflater, so views also
 * resolve the component.
 */
package com.raldevan.mobile.phase3.features.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import flags.ContextCheck;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class HiltBaseFragmentC extends app.ui.base2.BaseWebFragment implements injection.ComponentHolder {

  private ContextWrapper componentContext;
  /**
   * Written only in initComponentContext, next to componentContext, so it never becomes true while
   * the wrapper is null.
   */
  private boolean disableContextFallback;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableContextFallback =
          ContextCheck.isContextFallbackDisabled(super.getContext());
    }
  }
  
  /**
   * The lazy manager is built under componentLock with a second null check, so concurrent first
   * callers share one instance.
   */
  public final FragmentComponentManager componentManager() {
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
   * Overridable factory that componentManager calls at most once per instance.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    // Marking the flag first makes repeated attaches skip the component lookup.
    if (!injected) {
      injected = true;
      FragmentEntryPointThree entryPoint =
          (FragmentEntryPointThree) generatedComponent();
      entryPoint.injectFragment(
          UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * A detached fragment returns null here unless fallback is disabled. With fallback disabled,
   * initComponentContext does nothing and the stored wrapper is returned.
   */
  @CallSuper
  @Override
  @Nullable
  public Context getContext() {
    if (super.getContext() == null && !disableContextFallback) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.forFragment(this, super.getDefaultViewModelProviderFactory());
  }


  /**
   * Wrapping happens before injection, and both are no-ops on a second pass, so the two attach
   * overloads can safely run in sequence.
   */
  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  /**
   * The inflater is cloned around the component wrapper, so inflated views carry it as their
   * context.
   */
  @CallSuper
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @CallSuper
  @Override
  @Deprecated
  public void onAttach(@NonNull Activity activity) {
    super.onAttach(activity);

    // An already wrapped context must belong to the activity being attached to.
    ContextWrapper wrappedContext = componentContext;
    // This compares the prior wrapper's activity with the new one before initComponentContext
    // could create a wrapper.
    PreconditionChecks.checkState(wrappedContext == null
            || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! "
            + "Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }

}

/*
 * Adds Hilt support to a web fragment. It lazily creates one FragmentComponentManager, wraps the
 * fragment's context and layout inflater so that lookups go through the component, and supplies
 * Hilt's view model factory. On attach it builds the context wrapper first and then injects the
 * fragment through the generated component, at most once per instance.
 */
package com.raldevan.mobile.phase2.bankaccountverification.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.ui.base2.BaseWebFragment;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseHiltFragment extends BaseWebFragment implements GeneratedComponentManager<Object> {

  private ContextWrapper contextWrapper;
  private boolean needsContextFix;
  /**
   * Volatile so the double-checked creation in componentManager hands other threads a fully built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();
  private boolean injected = false;

  /**
   * Builds the wrapper only on the first call; later calls keep that wrapper, which
   * onAttach(Activity) checks against the attaching activity.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      needsContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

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

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this {@link BankAccountAddedFragment} once through the Hilt component.
   */
  protected void inject() {
    // The flag makes repeated attach calls inject only once; the generated component must
    // implement FragmentInjector for the cast to succeed.
    if (!injected) {
      injected = true;
      ((FragmentInjector) generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // With no host context this returns null unless needsContextFix is set, in which case the
    // wrapper made earlier is returned.
    if (super.getContext() == null && !needsContextFix) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory so Hilt view models can be created.
    return DefaultViewModelFactories.getFragmentFactory(
            this, super.getDefaultViewModelProviderFactory());
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override public LayoutInflater onGetLayoutInflater(Bundle base) {
    LayoutInflater localInflater = super.onGetLayoutInflater(base);
    // The inflater is cloned with a wrapped context so views inflated through it see the
    // fragment's component.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedActivity = contextWrapper;
    // Throws IllegalStateException when an existing wrapper belongs to an activity other than the
    // one attaching now.
    Preconditions.checkState(wrappedActivity == null
            || FragmentComponentManager.findActivity(wrappedActivity) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be"
            + " retained.");
    ensureContextWrapper();
    inject();
  }
}

/*
 * Wires dependency injection into PhoneAndEmailFragment. Either onAttach overload wraps the host
 * context once and then injects the fragment once, through the lazily created component cast to
 * PhoneAndEmailFragmentAInjector. getContext and onGetLayoutInflater hand out contexts that
 * FragmentComponentManager has wrapped with this fragment. The default ViewModel factory is
 * wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.phoneandemail.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.ui.base2.BaseWebFragment;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

public abstract class PhoneAndEmailFragmentBaseA extends BaseWebFragment
    implements ComponentHolder {
  /**
   * Built once from the host context by initializeComponentContext and then reused.
   * onAttach(Activity) checks that it belongs to the activity being attached.
   */
  private ContextWrapper contextWrapper;
  /**
   * Captured together with contextWrapper from ContextCheck. getContext consults it when the host
   * context is null.
   */
  private boolean disableGetContext;
  private volatile FragmentComponentManager componentManager;
  private final Object componentLock = new Object();
  /**
   * Ensures members are injected only once, because both onAttach overloads call inject.
   */
  private boolean injected = false;

  private void initializeComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      disableGetContext = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  /** Gets the component manager. */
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
   * Creates the component manager. Subclasses can override to return a different type of {@link
   * FragmentComponentManager} if required.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((PhoneAndEmailFragmentAInjector)generatedComponent()).injectFragment((PhoneAndEmailFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // After detach the host context is null. Unless the flag is set, getContext returns null
    // rather than the earlier wrapper.
    if (super.getContext() == null && !disableGetContext) {
      return null;
    }
    initializeComponentContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a context wrapped for this fragment, so views inflated through it
    // receive that context.
    return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // An already wrapped context must belong to the same activity.
    ContextWrapper wrapper = this.contextWrapper;
    PreconditionChecks.checkState(
        wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments"
            + " should not be retained.");
    // Both overloads can run during one attach. The null check in initializeComponentContext and
    // the injected flag turn the second run into a no-op.
    initializeComponentContext();
    inject();
  }
}

/*
 * Base fragment that injects dependencies through Hilt's FragmentComponentManager and hands out
 * wrapped contexts. Attaching first builds a context wrapper once and then runs inject. inject
 * casts the lazily created component to CardActivationErrorFragmentComponent and calls its
 * injection method at most once per instance. getContext returns the cached wrapper, and
 * onGetLayoutInflater clones the inflater around a fresh wrapper. The view model factory wraps the
 * framework default.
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

public abstract class CardActivationErrorFragmentBase extends BaseWebFragment
    implements ComponentHolder {

  /**
   * Monitor used only by the double-checked creation in getComponentManager.
   */
  private final Object componentLock = new Object();

  /**
   * Created by ensureContextWrapper and never cleared, so it outlives a detach.
   */
  private ContextWrapper contextWrapper;
  /**
   * Recorded together with the wrapper; getContext uses it to decide whether the wrapper is still
   * returned once the framework context is null.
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
   * Only the first call does any work; later calls keep the original wrapper and flag, even across
   * a second attach.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      hasParentContext = ContextCheck.hasParentContext(super.getContext());
    }
  }

  /** Returns the component manager holding state for this fragment. */
  public final FragmentComponentManager getComponentManager() {
    // The unlocked read skips locking once set; the re-check under the lock stops two threads that
    // both saw null from creating two managers.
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
    // Both onAttach overloads end in inject, so the flag turns the second call into a no-op.
    if (!injected) {
      injected = true;
      CardActivationErrorFragmentComponent cardActivationErrorFragmentComponent = ( CardActivationErrorFragmentComponent)generatedComponent();
      cardActivationErrorFragmentComponent.injectFragment3((CardActivationSuccessFragment)UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Example: before any attach, super returns null and the flag is still false, so null comes
    // back and no wrapper is built. The flag only becomes true inside ensureContextWrapper, so a
    // null super context never reaches createContextWrapper from here.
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
    // The superclass runs first so that super.getContext() is set before the wrapper is built from
    // it.
    super.onAttach(context);
    ensureContextWrapper();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // A new wrapper is made around the base inflater on every call; contextWrapper is not reused
    // here.
    return baseLayoutInflater.cloneInContext(
        FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    // On the first attach this is null and the check passes; on a later attach the retained
    // wrapper must resolve to this same activity.
    ContextWrapper wrappedContext = contextWrapper;

    // Make sure a retained wrapper still belongs to the activity being attached.
    PreconditionChecks.checkState(
        wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    // Both overloads repeat these two steps, and the guards in ensureContextWrapper and inject
    // make a repeat harmless.
    ensureContextWrapper();
    inject();
  }
}

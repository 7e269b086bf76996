/*
 * Adds Dagger Hilt injection and a wrapped context to a BaseAccountFragment subclass. On attach it
 * lazily builds a context wrapper from the base context and a ContextCheck flag. It then injects
 * once through the FragmentComponentManager's component, cast to HomeFragmentInjector. The same
 * wrapper is returned by getContext, inflaters are cloned with a fragment-bound wrapper, and the
 * default view-model factory goes through ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.ui.home.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldevan.mobile.phase2.account.fragment.BaseAccountFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

public abstract class HomeFragmentHiltBase extends BaseAccountFragment implements ComponentHolder {
  /**
   * Volatile because the null check in getComponentManager happens without the lock; this ensures
   * a non-null read sees a complete object.
   */
  private volatile FragmentComponentManager componentManager;

  /**
   * Dedicated monitor for getComponentManager's lazy creation, kept private so no outside code can
   * lock on it.
   */
  private final Object componentManagerLock = new Object();

  /**
   * Created once by initComponentContext and never cleared in this class; it is the context that
   * getContext returns.
   */
  private ContextWrapper componentContext;

  /**
   * False until initComponentContext runs; when true, getContext keeps returning the wrapper even
   * if the base context is null.
   */
  private boolean isHiltContext;

  /**
   * Guards against injecting more than once.
   */
  private boolean injected = false;

  /**
   * The null check means the wrapper is built from whichever base context is present on the first
   * call.
   */
  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      isHiltContext = ContextCheck.check(super.getContext());
    }
  }

  /**
   * Lazily creates the component manager with double-checked locking.
   */
  public final FragmentComponentManager getComponentManager() {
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
   * Called from inside the lock in getComponentManager, at most once; the manager it returns is
   * cached.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  /**
   * Injects this fragment through the generated component, once.
   */
  protected void inject() {
    if (!injected) {
      // The second onAttach overload also calls inject, and this flag keeps it from injecting
      // twice.
      injected = true;
      ((HomeFragmentInjector)(generatedComponent())).inject(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    // The returned object is what inject casts to HomeFragmentInjector.
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the component context; null while the base context is null, unless
   * {@code isHiltContext} is set.
   */
  @Override
  public Context getContext() {
    // Returns null for an unattached fragment whose flag was never set, and the cached wrapper in
    // every other case.
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Wraps the default factory from the superclass together with this fragment; whatever
    // ViewModelFactoryWrapper returns becomes the factory.
    return ViewModelFactoryWrapper.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // The superclass attach runs before the wrapper is built and injection happens.
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the base inflater with a wrapper bound to this fragment, so inflated views get that
    // wrapper as their context.
    return baseLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  /**
   * Fails if the fragment is attached again to a different activity.
   */
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Passes on a first attach (no wrapper yet); on a re-attach, the activity behind the cached
    // wrapper must be the very same object.
    PreconditionChecks.checkState(componentContext == null
            || FragmentComponentManager.findActivity(componentContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }
}

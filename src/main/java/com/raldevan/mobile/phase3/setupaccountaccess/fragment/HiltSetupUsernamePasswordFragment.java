/*
 * Base class that wires a SetupUsernamePasswordFragment into Hilt. Attaching builds the wrapped
 * context first, then injects the fragment once through the generated component cast to
 * SetupUsernamePasswordFragmentInjector. The component manager is built lazily with double-checked
 * locking; the wrapper, the context flag and the injected marker are set on first attach and never
 * cleared. getContext and onGetLayoutInflater return wrapped contexts, and the default view-model
 * factory is routed through ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.raldevan.mobile.phase2.base.BaseFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import flags.ContextCheck;

import viewmodel.ViewModelFactoryWrapper;

import dagger.hilt.internal.GeneratedComponentManager;
import injection.PreconditionChecks;
import injection.UnsafeCasts;

public abstract class HiltSetupUsernamePasswordFragment extends BaseFragment implements GeneratedComponentManager {
  /**
   * Volatile so a thread that skips the lock still sees a fully initialised manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Captured once, at wrapper creation; false before it, so a detached fragment that never
   * attached gets null from getContext.
   */
  private boolean isHiltContext;

  private ContextWrapper contextWrapper;

  private boolean injected = false;

  /**
   * The body runs once per instance, so a later attach keeps the first wrapper and flag.
   */
  private void ensureContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(),this);
      isHiltContext = ContextCheck.isGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns null while detached unless the flag allows handing out the wrapped context.
   */
  @Override
  public Context getContext() {
    // Null base context with flag false returns null; a true flag means the wrapper exists and is
    // returned.
    if (super.getContext() == null && !isHiltContext) {
      return null;
    }
    ensureContextWrapper();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.wrap(this,super.getDefaultViewModelProviderFactory());
  }

  /**
   * Returns the generated component manager for this Fragment instance
   */
  public final FragmentComponentManager getComponentManager() {
    // The outer test skips locking once the manager exists; the inner test keeps racing threads
    // from creating two.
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
   * Creates the component manager.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectIfNecessary();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrapperContext = contextWrapper;
    // Fails only when an existing wrapper leads to a different activity than the one attaching
    // now.
    PreconditionChecks.checkState(wrapperContext == null
        || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectIfNecessary();
  }

  /**
   * Injects this Fragment if it has not been injected yet.
   */
  protected void injectIfNecessary() {
    if (!injected) {
      // Set before inject, so a repeat attach or a throwing inject never injects again; the cast
      // throws if the component lacks SetupUsernamePasswordFragmentInjector.
      injected = true;
      ((SetupUsernamePasswordFragmentInjector) generatedComponent()).inject((SetupUsernamePasswordFragment) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the clone see a context wrapped around this fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater,this));
  }
}

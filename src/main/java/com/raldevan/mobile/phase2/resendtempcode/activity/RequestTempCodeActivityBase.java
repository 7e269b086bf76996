/*
 * Supplies Hilt injection for RequestTempCodeActivity. The constructor registers a callback that
 * runs inject once a context is available. inject fetches the component from a lazily built
 * ActivityComponentManager and passes the activity to RequestTempCodeActivityInjector. The default
 * ViewModel factory is routed through ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase2.resendtempcode.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactoryWrapper;

import app.ui.base2.BaseActivity;

import injection.ComponentHolder;
import injection.UnsafeCasts;

public abstract class RequestTempCodeActivityBase extends BaseActivity implements ComponentHolder {
  /**
   * volatile so that a thread seeing a non-null value in the unlocked check also sees a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before injecting, so repeated context callbacks or direct calls inject at most once per
   * instance.
   */
  private boolean injected = false;

  RequestTempCodeActivityBase() {
    addInjectionListener();
  }

  // Injects dependencies once the activity's context becomes available.
  private void addInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // The outer check skips locking once the manager exists; the inner check, inside the lock,
    // stops two threads from each creating one.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Subclasses may override this to supply another manager; it runs at most once, under
   * componentManagerLock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The cast below throws ClassCastException unless this instance really is a
    // RequestTempCodeActivity.
    if (!injected) {
      injected = true;
      ((RequestTempCodeActivityInjector) generatedComponent())
              .injectRequestTempCodeActivity((RequestTempCodeActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}

/*
 * Joins an activity to a Hilt activity component. A lazily built ActivityComponentManager supplies
 * the generated component, and a listener registered in the constructor calls inject once a
 * context is available. inject casts that component to OktaActivityInjector and passes this
 * activity cast to OktaActivity, so a subclass that is not an OktaActivity throws
 * ClassCastException there. The superclass view-model factory is wrapped per activity by
 * ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.okta.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import injection.ComponentHolder;
import injection.UnsafeCasts;
import viewmodel.ViewModelFactoryWrapper;

public abstract class OktaActivityBase extends BaseActivity implements
    ComponentHolder {

  private volatile ActivityComponentManager componentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  OktaActivityBase() {
    // Registered in the constructor so injection is queued before any context exists and runs as
    // soon as one appears.
    registerOnContextAvailableListener();
  }

  private void registerOnContextAvailableListener() {
    addOnContextAvailableListener(
            new OnContextAvailableListener() {
              @Override
              public void onContextAvailable(Context context) {
                inject();
              }
            });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    // Double-checked under componentLock; the volatile field makes the published manager visible
    // to other threads.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.forActivity(this,
            super.getDefaultViewModelProviderFactory());
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  // Injects the activity's members only once, when a context first becomes available.
  protected void inject() {
    if (!injected) {
      injected = true;
      ((OktaActivityInjector) generatedComponent()).injectOktaActivity((OktaActivity) UnsafeCasts.cast(this));
    }
  }
}

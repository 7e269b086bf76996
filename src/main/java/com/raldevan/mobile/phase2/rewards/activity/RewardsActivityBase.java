/*
 * Supplies Hilt injection for RewardsActivity. A context-available callback registered in the
 * constructor triggers inject, which obtains the component from a lazily created
 * ActivityComponentManager and passes the activity to RewardsActivityInjector. The default
 * ViewModel factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase2.rewards.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.base2.BaseActivity;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.UnsafeCasts;

public abstract class RewardsActivityBase extends BaseActivity implements ComponentHolder {
  /**
   * volatile so that the unlocked read in getComponentManager never sees a partly constructed
   * manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Guards inject so injection happens at most once, even if the context callback fires again.
   */
  private boolean injected = false;

  RewardsActivityBase() {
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
    // The first check avoids taking the lock after creation; the second, under the lock, prevents
    // creating two managers.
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
   * Overridable factory for the manager, called at most once from getComponentManager while
   * holding the lock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The cast below requires this instance to be a RewardsActivity; otherwise it throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((RewardsActivityInjector) generatedComponent())
              .injectRewardsActivity((RewardsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Keeps the parent factory but passes it through ViewModelFactoryWrapper together with this
      // activity.
      return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
  }
}

/*
 * Injects a CashbackRewardsLandingActivity through its component: the constructor registers a
 * context listener, the listener calls inject, and inject takes the component from a lazily built
 * ActivityComponentManager. The manager is created once under componentLock and shared with
 * generatedComponent, and the injected flag limits injection to one run.
 */
package com.raldevan.mobile.phase3.cashbackRewards.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.base2.BaseActivity;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class CashbackRewardsLandingHiltActivity extends BaseActivity
        implements ComponentHolder {

  /**
   * Volatile so that the unlocked first check in getComponentManager sees a fully built manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  CashbackRewardsLandingHiltActivity() {
    CashbackRewardsLandingHiltActivity.this.registerContextListener();
  }

  // Injection runs once a context becomes available.
  private void registerContextListener() {
    CashbackRewardsLandingHiltActivity.this.addOnContextAvailableListener(new OnContextAvailableListener() {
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
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * The flag is set before injecting, so a repeated context callback does nothing. The casts need
   * the component to implement CashbackRewardsLandingInjector and this object to be a
   * CashbackRewardsLandingActivity.
   */
  protected void inject() {
    if (!injected) {
      injected = true;
      ((CashbackRewardsLandingInjector) generatedComponent()).injectActivity(((CashbackRewardsLandingActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.wrapActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

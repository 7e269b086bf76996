/*
 * Base activity that builds a Hilt activity component on first use and injects the concrete
 * subclass once, when androidx reports that the context is available. getHiltComponentManager
 * creates the ActivityComponentManager lazily under a lock. generatedComponent returns that
 * manager's component, and injectIfNeeded casts it to SupportAndHelpActivityInjector to run the
 * injection.
 */
package com.raldevan.mobile.phase3.supporthelp.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.UnsafeCasts;

public abstract class SupportAndHelpActivityHilt extends BaseActivity implements ComponentHolder {
  /**
   * This field is read outside the lock, so it must be volatile for one thread to see a manager
   * that another thread has fully built.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager hiltComponentManager;
  private final Object componentLock = new Object();
  private boolean injected = false;

  SupportAndHelpActivityHilt() {
      registerInjectListener();
  }

  private void registerInjectListener() {
      this.addOnContextAvailableListener(new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
              injectIfNeeded();
          }
      });
  }

  @Override
  public final Object generatedComponent() {
      return getHiltComponentManager().generatedComponent();
  }
  /**
   * Double-checked locking: the outer null test skips the lock once the manager exists. The inner
   * test, made under the lock, stops two racing threads from each creating a manager.
   */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getHiltComponentManager() {
      if (hiltComponentManager == null) {
          synchronized (componentLock) {
              if (hiltComponentManager == null) {
                  hiltComponentManager = createComponentManager();
              }
          }
      }
      return hiltComponentManager;
  }
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
      return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /**
   * The flag is set when injection starts, so a repeated context event does nothing. The cast
   * throws ClassCastException if the component does not implement the injector interface.
   */
  protected void injectIfNeeded() {
      if (!injected) {
          injected = true;
          ((SupportAndHelpActivityInjector) generatedComponent()).injectSupportAndHelp(UnsafeCasts.cast(this));
      }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return ViewModelFactoryWrapper.wrapActivity(this,super.getDefaultViewModelProviderFactory());
  }
}

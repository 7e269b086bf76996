/*
 * Supplies Hilt injection for RewardsLandingActivity. The constructor registers a
 * context-available callback that calls inject. inject builds or reuses an
 * ActivityComponentManager, takes its component and hands the activity to
 * RewardsLandingActivityInjector. The default ViewModel factory is wrapped by
 * ViewModelFactoryWrapper.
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

public abstract class RewardsLandingActivityBase extends BaseActivity implements ComponentHolder {
  /**
   * volatile so that a thread reading a non-null manager outside the lock sees it fully
   * constructed.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  /**
   * Set before the injector runs, so repeated callbacks or calls inject this instance only once.
   */
  private boolean injected = false;

  RewardsLandingActivityBase() {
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
    // Double-checked locking: the outer test skips the lock once the manager is built, and the
    // inner test stops a second creation.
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
   * Subclasses may override this to supply another manager; it is invoked at most once, under
   * componentManagerLock.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // Injection requires this instance to be a RewardsLandingActivity; otherwise the cast below
    // throws ClassCastException.
    if (!injected) {
      injected = true;
      ((RewardsLandingActivityInjector) generatedComponent())
              .injectRewardsLandingActivity((RewardsLandingActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      // Routes the parent's default factory through ViewModelFactoryWrapper instead of returning
      // it directly.
      return ViewModelFactoryWrapper.wrap(this, super.getDefaultViewModelProviderFactory());
  }
}

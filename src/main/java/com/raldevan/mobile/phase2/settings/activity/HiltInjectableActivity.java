/*
 * Injects AccountNotificationsActivity once, when its context first becomes available, through a
 * component manager created lazily under a lock. It also wraps the default view-model factory with
 * Hilt's activity factory.
 */
package com.raldevan.mobile.phase2.settings.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class HiltInjectableActivity extends BaseActivity implements GeneratedComponentManager {

  /**
   * Volatile, so a manager built by one thread under componentLock is seen fully by threads that
   * read it without the lock.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * The context listener can fire more than once, and this flag limits injection to the first
   * call.
   */
  private boolean injected = false;

  /**
   * Registering in the constructor puts the listener in place before the activity's context is
   * made available.
   */
  HiltInjectableActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectOnContextAvailable();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the component manager, created once via {@link #createComponentManager()}.
   */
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
   * Called when a new {@link Context} has been made available; injects this activity once.
   */
  protected void injectOnContextAvailable() {
    if (!injected) {
      injected = true;
      ((AccountNotificationsInjector) generatedComponent())
          .inject((AccountNotificationsActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

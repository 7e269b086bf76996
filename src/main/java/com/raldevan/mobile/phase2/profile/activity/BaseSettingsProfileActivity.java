/*
 * Base activity that injects a SettingsProfileActivity's dependencies through a lazily built
 * ActivityComponentManager. The constructor registers a context-available listener, and that
 * listener calls injectOnce. injectOnce casts generatedComponent() to
 * SettingsProfileActivityInjector and injects this instance as a SettingsProfileActivity.
 * getDefaultViewModelProviderFactory wraps the superclass factory with the Hilt activity factory.
 */
package com.raldevan.mobile.phase2.profile.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

public abstract class BaseSettingsProfileActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {

  /**
   * Volatile so that a thread passing the unlocked null check in getComponentManager sees a fully
   * constructed manager.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  /**
   * Registers a listener that requests injection once a context is available.
   */
  BaseSettingsProfileActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectOnce();
          }
        });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Lazily creates the component manager, guarded by double-checked locking.
   */
  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        // Second check inside the lock stops two threads that both saw null from each creating a
        // manager.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Called at most once, from getComponentManager under the lock; subclasses may override it to
   * supply another manager.
   */
  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  /**
   * Injects the dependencies of this activity, at most once.
   */
  protected void injectOnce() {
    if (!injected) {
      // The flag is set before injecting, so a repeated context callback returns without injecting
      // again. The cast to SettingsProfileActivity throws ClassCastException if the runtime
      // instance is another subclass.
      injected = true;
      ((SettingsProfileActivityInjector) generatedComponent())
              .inject((SettingsProfileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

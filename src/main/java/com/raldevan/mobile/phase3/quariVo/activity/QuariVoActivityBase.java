/*
 * Adds Hilt injection and Hilt-backed view model creation to an activity. The constructor
 * registers a listener that calls injectActivity once the activity first has a context.
 * injectActivity gets the component through generatedComponent, which builds the
 * ActivityComponentManager on first use. It casts that component to QuariVoActivityInjector and
 * passes this instance cast to QuariVoActivity, so the concrete object must be that class.
 * getDefaultViewModelProviderFactory routes the inherited factory through Hilt's
 * DefaultViewModelFactories.
 */
package com.raldevan.mobile.phase3.quariVo.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class QuariVoActivityBase extends BaseActivity implements GeneratedComponentManager<Object> {
  private final Object componentLock = new Object();

  private volatile ActivityComponentManager componentManager;

  private boolean injected = false;

  QuariVoActivityBase() {
    registerInjectionListener();
  }

  // Injects the activity as soon as it has a context.
  private void registerInjectionListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager(
  ) {
    // Double-checked locking: once the volatile field is set, callers skip the lock, and the
    // second check under the lock keeps two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ActivityComponentManager createComponentManager(
  ) {
    return new ActivityComponentManager(this);
  }

  protected void injectActivity() {
    // The flag is set before the injector call, so any later context callback leaves the activity
    // as it is.
    if (!injected) {
      injected = true;
      ((QuariVoActivityInjector) generatedComponent()).injectActivity((QuariVoActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

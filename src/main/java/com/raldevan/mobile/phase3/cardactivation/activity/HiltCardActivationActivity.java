/*
 * Base activity that wires dependency injection through Hilt's ActivityComponentManager. The
 * constructor registers a context listener so inject runs once a context is available. inject
 * takes the component from the lazily created manager, casts it to CardActivationActivityInjector
 * and passes this instance to it. The manager is created at most once per instance, and the view
 * model factory wraps the framework default.
 */
package com.raldevan.mobile.phase3.cardactivation.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactoryWrapper;

import injection.ComponentHolder;
import injection.UnsafeCasts;

public abstract class HiltCardActivationActivity extends BaseActivity
    implements ComponentHolder {

  /**
   * Monitor used only by the double-checked creation in getComponentManager.
   */
  private final Object componentLock = new Object();

  /** The cached component manager, or null if it has not been created. */
  private volatile ActivityComponentManager componentManager;
  /** Whether this activity has been injected. */
  private boolean injected = false;

  /**
   * The listener is registered in the constructor so it is in place before the activity's context
   * is delivered.
   */
  HiltCardActivationActivity() {
    registerContextListener();
  }

  private void registerContextListener() {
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
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the {@link ActivityComponentManager} for this Activity.
   */
  public final ActivityComponentManager getComponentManager() {
    // The unlocked read skips locking once the manager exists; the second check inside the lock
    // stops two threads that both saw null from each building a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Returns the generated component manager. Override to provide a custom manager. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag is set before injecting, so any later call, including a repeated context callback,
    // does nothing.
    if (!injected) {
      injected = true;
      CardActivationActivityInjector injector = (CardActivationActivityInjector) generatedComponent();
      injector.injectActivity((CardActivationActivity) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory
      getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

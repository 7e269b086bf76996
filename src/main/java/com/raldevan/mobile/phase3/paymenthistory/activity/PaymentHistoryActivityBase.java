/*
 * Sets up dependency injection for the payment history activity. The constructor registers a
 * context-available listener. When a Context arrives, that listener casts the lazily built
 * component to PaymentHistoryActivityInjector and injects the activity once. The component manager
 * is created on first demand under a lock, and generatedComponent delegates to it. The default
 * ViewModel factory is wrapped by ViewModelFactoryWrapper.
 */
package com.raldevan.mobile.phase3.paymenthistory.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import injection.ComponentHolder;
import injection.UnsafeCasts;

import viewmodel.ViewModelFactoryWrapper;

public abstract class PaymentHistoryActivityBase extends BaseActivity
    implements ComponentHolder {
  /* Holder component fields */
  private volatile ActivityComponentManager componentManager;
  /**
   * Lock for the one-time creation of componentManager. Because the field is volatile, later reads
   * can skip the lock.
   */
  private final Object componentLock = new Object();

  private boolean injected = false;

  PaymentHistoryActivityBase() {
    // Registering in the constructor, before any lifecycle callback, means injection runs as soon
    // as a Context becomes available.
    registerContextListener();
  }

  /**
   * Registers a listener that injects this activity once a {@link Context} is available.
   */
  private void registerContextListener() {
    addOnContextAvailableListener(
        new OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ActivityComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Returns the implementation of {@link ActivityComponentManager} to be used. */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /** Injects this activity through its component, only once. */
  protected void injectActivity() {
    if (!injected) {
      // The flag is set before injecting, so a repeated context callback does nothing, even if the
      // injection call throws.
      injected = true;
      ((PaymentHistoryActivityInjector)generatedComponent()).injectActivity((PaymentHistoryActivityNew) UnsafeCasts.unsafeCast(this));
    }
  }

  /** Wraps the default {@link ViewModelProvider.Factory} of this activity. */
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

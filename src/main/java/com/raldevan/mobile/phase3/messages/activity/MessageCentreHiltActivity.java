/*
 * Base activity that injects its MessageCentreActivityNew subclass through a lazily created
 * ActivityComponentManager. The constructor registers a context listener, so injection runs once
 * the activity's context is available. The generated component is cast to
 * MessageCentreActivityInjector, and the injected flag keeps injection to a single call. View
 * models get the default factory wrapped for this activity.
 */
package com.raldevan.mobile.phase3.messages.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import viewmodel.ViewModelFactoryWrapper;
import injection.ComponentHolder;
import injection.UnsafeCasts;

public abstract class MessageCentreHiltActivity extends BaseActivity implements ComponentHolder {
  private volatile ActivityComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  MessageCentreHiltActivity() {
    registerContextListener();
  }

  /** Injects this activity as soon as its context becomes available. */
  private void registerContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context ctx) {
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
      synchronized (componentManagerLock) {
        // The second check inside the lock stops two threads that both saw null from each creating
        // a manager.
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

  protected void inject() {
    if (!injected) {
      // Set before injecting, so a repeated context callback or direct call does nothing.
      injected = true;
      ((MessageCentreActivityInjector) generatedComponent()).inject((MessageCentreActivityNew) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper.forActivity(this, super.getDefaultViewModelProviderFactory());
  }
}

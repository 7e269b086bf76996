/*
 * Provides lazy dependency-injection setup for the setup-account-access activity. A listener
 * registered in the constructor calls inject once a context is available. inject gets the
 * generated component from a lazily created ActivityComponentManager and passes this activity to
 * it for field injection. The default ViewModel factory is wrapped so ViewModels come from the
 * injection graph.
 */
package com.raldevan.mobile.phase2.setupaccountaccess.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import viewmodel.ViewModelFactoryWrapper;

import app.ui.base2.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;
import injection.UnsafeCasts;

public abstract class BaseSetupAccountAccessActivity extends BaseActivity implements
    GeneratedComponentManager {

  /**
   * Volatile so the double-checked locking in getComponentManager publishes a fully built manager
   * to other threads.
   */
  private volatile ActivityComponentManager componentManager;
  private final Object componentManagerLock = new Object();
  private boolean injected = false;

  /**
   * Registered in the constructor so injection runs when the context is available.
   */
  BaseSetupAccountAccessActivity() {
    registerInjectionListener();
  }

  private void registerInjectionListener() {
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
    // The outer check avoids taking the lock after creation. The inner check stops two threads
    // that both saw null from each creating a manager.
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return ViewModelFactoryWrapper
        .getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Protected so a subclass or test can supply another manager. It is called at most once.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    // The flag makes repeated context-available callbacks inject only once per activity instance.
    if (!injected) {
      injected = true;
      SetupAccountAccessInjector injector =((SetupAccountAccessInjector) generatedComponent());
      // The unchecked cast assumes every concrete subclass is SetupAccountAccessActivity. Any
      // other subclass fails at runtime here.
      injector.injectActivity(((SetupAccountAccessActivity) UnsafeCasts.unsafeCast(this)));
    }
  }

}

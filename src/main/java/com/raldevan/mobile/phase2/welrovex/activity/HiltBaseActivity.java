package com.raldevan.mobile.phase2.welrovex.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

/** Base class containing a Hilt component for its lifetime. */
public abstract class HiltBaseActivity extends BaseActivity implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  private final Object lock = new Object();
  /**
   * volatile lets the unlocked null check see a fully built manager; the lock ensures only one is
   * created.
   */
  private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;

  private boolean injected = false;

  HiltBaseActivity() {
    // Registering in the constructor means injection runs as soon as a context is available,
    // before subclass onCreate code that follows super.onCreate().
    registerContextListener();
  }

  /** Registers a context listener that will inject the Activity when it becomes available. */
  private void registerContextListener() {
    addOnContextAvailableListener(
            new OnContextAvailableListener() {
              @Override
              public void onContextAvailable(Context context) {
                injectIfNeeded();
              }
            });
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }

  protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    // injected is set before inject() runs, so a throwing inject is never retried. The component
    // from generatedComponent() must implement SecurityQuestionSetupInjector, or the cast throws
    // ClassCastException.
    if (!injected) {
      injected = true;
      ((SecurityQuestionSetupInjector) generatedComponent())
              .inject((SecurityQuestionSetupActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));

    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
            this, super.getDefaultViewModelProviderFactory());
  }
}

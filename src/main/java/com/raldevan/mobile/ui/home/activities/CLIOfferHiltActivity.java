/*
 * Base class that injects CLIOfferActivity through Dagger Hilt. When the activity's context
 * becomes available, the listener added in the constructor calls `injectIfNeeded`.
 * `injectIfNeeded` gets the component from a manager that is created once on demand and has it
 * inject this activity as a CLIOfferActivity. `getDefaultViewModelProviderFactory` also routes
 * view-model creation through Hilt.
 */
package com.raldevan.mobile.ui.home.activities;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import app.ui.base2.BaseActivity;

public abstract class CLIOfferHiltActivity
    extends BaseActivity
    implements dagger.hilt.internal.GeneratedComponentManager<Object> {
  /**
   * Null until `getComponentManager` first runs. Volatile makes the lock-free read safe once
   * another thread has set it.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  /**
   * Package-private constructor, so subclasses must be in this package. The listener is added
   * before `onCreate` can run.
   */
  CLIOfferHiltActivity() {
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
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

  public final ActivityComponentManager getComponentManager() {
    // The first check avoids locking on every call. The second check, inside the lock, keeps two
    // racing threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Subclasses may override this. It is called at most once, because `getComponentManager` caches
   * the result.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void injectIfNeeded() {
    // The flag limits injection to once even if the listener fires again. The generatedComponent result must
    // implement CLIOfferInjector, or the cast throws.
    if (!injected) {
      injected = true;
      ((CLIOfferInjector) generatedComponent()).injectCLIOffer(dagger.hilt.internal.UnsafeCasts.<CLIOfferActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // The base class's default factory is kept as the fallback inside Hilt's activity factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
}

/*
 * Injects this activity's dependencies. A listener added in the constructor calls inject. inject
 * gets the generated component through the lazily created ActivityComponentManager, casts it to
 * HomeNavigationScreenInjector and passes this activity in as a BaseHomeNavigationScreen.
 * ViewModels come from Hilt's activity factory, which wraps the platform default.
 */
package com.raldevan.mobile.phase3.base.activity;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import app.ui.base2.BaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseHomeNavigationActivity extends BaseActivity implements GeneratedComponentManager<Object> {
   private volatile ActivityComponentManager componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   /**
    * Package-private, so only classes in this package can extend it.
    */
   BaseHomeNavigationActivity() {
      registerContextListener();
   }

   private void registerContextListener() {
      // Injection waits for the context-available callback instead of running in the constructor.
      addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            BaseHomeNavigationActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
   }

   public final ActivityComponentManager getComponentManager() {
      // The same double-checked locking as in the fragments: a volatile field plus an inner check,
      // so racing threads build only one manager.
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   protected void inject() {
      // The flag makes repeat callbacks do nothing; the cast fails unless this object is a
      // BaseHomeNavigationScreen.
      if (!this.injected) {
         this.injected = true;
         HomeNavigationScreenInjector injector = (HomeNavigationScreenInjector) generatedComponent();
         injector.injectScreen((BaseHomeNavigationScreen) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }
}

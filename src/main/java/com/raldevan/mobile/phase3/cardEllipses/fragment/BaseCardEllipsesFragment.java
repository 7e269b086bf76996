/*
 * Sets up injection for a bottom sheet dialog fragment. Attaching builds a context wrapper and
 * then injects, using a component from the lazily made FragmentComponentManager cast to
 * CardEllipsesFragmentInjector. getContext and inflated views see contexts wrapped with this
 * fragment. ViewModels come from Hilt's fragment factory layered over the platform default. The
 * component manager is the only state shared across threads, and it is guarded by componentLock.
 */
package com.raldevan.mobile.phase3.cardEllipses.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseCardEllipsesFragment extends BottomSheetDialogFragment implements GeneratedComponentManager<Object> {
   private volatile FragmentComponentManager componentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;
   private ContextWrapper contextWrapper;
   private boolean contextFromSuper;

   protected FragmentComponentManager createComponentManager() {
      return new FragmentComponentManager(this);
   }

   private void ensureContext() {
      if (this.contextWrapper == null) {
         // Uses super.getContext() because this class's getContext calls ensureContext and would
         // loop.
         this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
         this.contextFromSuper = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
      }
   }

   @Override
   public final Object generatedComponent() {
      return getComponentManager().generatedComponent();
   }

   public final FragmentComponentManager getComponentManager() {
      if (this.componentManager == null) {
         synchronized (this.componentLock) {
            if (this.componentManager == null) {
               this.componentManager = createComponentManager();
            }
         }
      }
      return this.componentManager;
   }

   @Override
   public Context getContext() {
      // Returns null until the first attach. After detach it also returns null, unless the flag
      // read in ensureContext was true; in that case the old wrapper is still returned.
      if (super.getContext() == null && !this.contextFromSuper) {
         return null;
      }
      ensureContext();
      return this.contextWrapper;
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      if (!this.injected) {
         this.injected = true;
         CardEllipsesFragmentInjector injector = (CardEllipsesFragmentInjector) generatedComponent();
         // The cast limits this base to MoreOptionsFragment; any other subclass fails here with a
         // ClassCastException.
         injector.inject((MoreOptionsFragment) UnsafeCasts.unsafeCast(this));
      }
   }

   @Override
   public void onAttach(Context context) {
      super.onAttach(context);
      // If super.onAttach(context) already ran the Activity overload, these calls do nothing the
      // second time.
      ensureContext();
      inject();
   }

   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
      LayoutInflater thisInj = super.onGetLayoutInflater(savedInstanceState);
      // Inflated views get a context that wraps this inflater's own context together with this
      // fragment.
      return thisInj.cloneInContext(FragmentComponentManager.createContextWrapper(thisInj, this));
   }

   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      ContextWrapper contextWrapper = this.contextWrapper;
      // Reattaching is allowed only to the activity the existing wrapper belongs to; any other
      // activity fails this check.
      Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
      ensureContext();
      inject();
   }

   /**
    * Package-private, so subclasses must be in this package.
    */
   BaseCardEllipsesFragment() {
   }
}

/*
 * Account-fragment base that injects CreditScoreAvailabilityStatusFragmentNew on attach, through a
 * component manager that is created lazily under a lock. Each onAttach overload calls super,
 * builds the context wrapper once and then calls inject(). inject() casts the generated component
 * to CreditScoreAvailabilityStatusInjector. getContext() and onGetLayoutInflater() supply
 * FragmentComponentManager wrappers, and the ViewModel factory is wrapped with Hilt's fragment
 * factory.
 */
package com.raldevan.mobile.phase3.ui.creditscore.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.raldevan.mobile.phase2.account.fragment.BaseAccountFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltCreditScoreAvailabilityStatusFragment extends BaseAccountFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile so the lock-free first check in getComponentManager() never sees a partly built
   * manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Set before injecting, so each instance is injected at most once, whichever onAttach overload
   * runs.
   */
  private boolean injected = false;

  /**
   * Built from super.getContext() on the first initializeContextWrapper() call; nothing resets it.
   */
  private ContextWrapper contextWrapper;

  /**
   * Holds the isFragmentGetContextFixDisabled() result; when true, getContext() keeps returning
   * the wrapper after detach instead of null.
   */
  private boolean contextCreated;

  /**
   * The null check makes this run once. Callers invoke it after super.onAttach so that
   * super.getContext() is available.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // The lock plus the second null check mean concurrent first calls still share one manager.
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((CreditScoreAvailabilityStatusInjector) generatedComponent()).inject((CreditScoreAvailabilityStatusFragmentNew) UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  @Nullable
  public Context getContext() {
    // Once detached, keep returning the wrapper only if the get-context fix is enabled
    if (super.getContext() == null && !contextCreated) {
      return null;
    }
    // contextCreated is only set inside initializeContextWrapper(), so past the guard the wrapper
    // either exists or is built now from a non-null context.
    initializeContextWrapper();
    return contextWrapper;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested from this fragment use Hilt's fragment factory, which is given the
    // superclass default factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @CallSuper
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeContextWrapper();
    inject();
  }

  @CallSuper
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = this.contextWrapper;
    // An earlier wrapper must point to this same activity. Because the wrapper is never rebuilt, a
    // different activity fails this check.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated from this fragment receive a context wrapper bound to the fragment, not the
    // bare inflater context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

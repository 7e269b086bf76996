/*
 * Account-fragment base that injects CreditScoreFragmentV2 when it is attached, using a
 * FragmentComponentManager that is built lazily under a lock. Each onAttach overload runs super,
 * creates the context wrapper once and calls inject(). inject() casts the generated component to
 * CreditScoreFragmentV2Injector. getContext() and onGetLayoutInflater() hand out
 * FragmentComponentManager wrappers, and getDefaultViewModelProviderFactory() wraps the superclass
 * factory with Hilt's fragment factory.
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

public abstract class HiltCreditScoreFragmentV2 extends BaseAccountFragment implements GeneratedComponentManager<Object> {
  /**
   * Volatile, because getComponentManager() checks it outside the lock before locking.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Ensures inject() does its work once, although both onAttach overloads call it.
   */
  private boolean injected = false;

  /**
   * Built once from super.getContext() and kept across detach, because nothing clears it.
   */
  private ContextWrapper contextWrapper;

  /**
   * Result of isFragmentGetContextFixDisabled(); while true, a detached fragment still gets the
   * wrapper from getContext().
   */
  private boolean contextCreated;

  /**
   * Only the first call does any work. It reads super.getContext(), so it runs after
   * super.onAttach.
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // With the lock and the inner null check, two threads that both see null still end up
      // sharing a single manager.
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
      ((CreditScoreFragmentV2Injector) generatedComponent()).inject((CreditScoreFragmentV2) UnsafeCasts.unsafeCast(this));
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
    // When detached with contextCreated true, the wrapper already exists, so this returns it
    // without building a new one.
    initializeContextWrapper();
    return contextWrapper;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // ViewModels requested from this fragment are created through Hilt's fragment factory, which
    // wraps the superclass default.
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
    // An existing wrapper has to resolve to the same activity; the wrapper is never rebuilt, so a
    // different activity fails this check.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated by this fragment get a context wrapper bound to the fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

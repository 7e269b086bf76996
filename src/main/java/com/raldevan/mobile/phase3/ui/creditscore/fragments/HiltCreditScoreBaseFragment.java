/*
 * Account-fragment base that, on attach, injects the CreditScoreAuthFragment subclass through a
 * lazily created FragmentComponentManager. Both onAttach overloads call super, then
 * initializeContextWrapper(), then inject(). inject() casts the generated component to
 * CreditScoreFragmentInjector and this object to CreditScoreAuthFragment. getContext() and
 * onGetLayoutInflater() return FragmentComponentManager wrappers, and the ViewModel factory is
 * wrapped by Hilt's fragment factory.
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

public abstract class HiltCreditScoreBaseFragment extends BaseAccountFragment implements GeneratedComponentManager<Object> {
  /**
   * Read without the lock first, and volatile so that read sees a fully constructed manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Makes inject() effective once per instance, even though both onAttach overloads call it.
   */
  private boolean injected = false;

  /**
   * Made from super.getContext() the first time it is needed, and kept afterwards, even after
   * detach.
   */
  private ContextWrapper contextWrapper;

  /**
   * Set from isFragmentGetContextFixDisabled(); when true, getContext() returns the wrapper
   * instead of null once super.getContext() is null.
   */
  private boolean contextCreated;

  /**
   * Guarded by the null check, so only the first call builds the wrapper. It must follow
   * super.onAttach because it reads super.getContext().
   */
  private void initializeContextWrapper() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextCreated = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  public final FragmentComponentManager getComponentManager() {
    if (componentManager == null) {
      // The second check inside the lock stops a waiting thread from replacing a manager that
      // another thread has just created.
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
      ((CreditScoreFragmentInjector) generatedComponent()).inject((CreditScoreAuthFragment) UnsafeCasts.unsafeCast(this));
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
    // Reaching here while detached requires contextCreated to be true, which implies the wrapper
    // already exists, so the call is a no-op.
    initializeContextWrapper();
    return contextWrapper;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hands the superclass default factory to Hilt's fragment factory as its delegate.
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
    // When a wrapper is present, it must resolve to the activity now attaching. Reattaching to
    // another activity fails with this message.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeContextWrapper();
    inject();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater with a fragment-bound context wrapper for the views this fragment
    // inflates.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }
}

/*
 * Interface the generated component must implement so that AutoPayCancelFragment can be injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutoPayCancelFragmentInjector {
  void inject(AutoPayCancelFragment fragment);
}

/*
 * Interface the generated component must implement so that AutoPayConfirmFragment can be injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutoPayConfirmFragmentInjector {
  void inject(AutoPayConfirmFragment fragment);
}

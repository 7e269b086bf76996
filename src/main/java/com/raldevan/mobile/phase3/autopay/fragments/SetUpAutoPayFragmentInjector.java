/*
 * Interface the generated component must implement so that SetUpAutoPayFragment can be injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface SetUpAutoPayFragmentInjector {
  void inject(SetUpAutoPayFragment fragment);
}

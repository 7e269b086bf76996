/*
 * Interface the generated component must implement so that OtherAmountAutoPayFragment can be
 * injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface OtherAmountAutoPayFragmentInjector {
  void inject(OtherAmountAutoPayFragment fragment);
}

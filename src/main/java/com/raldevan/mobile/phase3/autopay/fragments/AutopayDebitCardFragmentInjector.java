/*
 * Interface the generated component must implement so that AutopayDebitCardFragment can be
 * injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutopayDebitCardFragmentInjector {
  void inject(AutopayDebitCardFragment fragment);
}

/*
 * Interface the generated component must implement so that AutoPayTermsConditionFragment can be
 * injected.
 */
package com.raldevan.mobile.phase3.autopay.fragments;

public interface AutoPayTermsConditionFragmentInjector {
  void inject(AutoPayTermsConditionFragment fragment);
}

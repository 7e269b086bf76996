/*
 * Declares the single inject call that the generated component must offer for
 * ForgotPasswordFragment.
 */
package com.raldevan.mobile.phase3.setupaccountaccess.fragment;

public interface ForgotPasswordFragmentInjector {
  void inject(ForgotPasswordFragment fragment);
}

/*
 * Lets the generated component inject dependencies into an InstantVerificationStartFragment.
 */
package com.raldevan.mobile.phase3.instantverification.fragments;

public interface InstantVerificationFragmentInjectorA {
  void inject7(InstantVerificationStartFragment fragment);
}

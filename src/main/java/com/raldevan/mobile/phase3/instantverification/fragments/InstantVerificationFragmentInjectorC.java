/*
 * Lets the generated component inject dependencies into a YodleeWebFragment instance.
 */
package com.raldevan.mobile.phase3.instantverification.fragments;

public interface InstantVerificationFragmentInjectorC {
  void inject6(YodleeWebFragment fragment);
}

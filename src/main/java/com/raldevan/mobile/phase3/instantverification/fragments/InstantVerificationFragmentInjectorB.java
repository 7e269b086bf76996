/*
 * Lets the generated component inject dependencies into a YodleeExitLoadingFragment.
 */
package com.raldevan.mobile.phase3.instantverification.fragments;

public interface InstantVerificationFragmentInjectorB {
  void inject(YodleeExitLoadingFragment fragment);
}

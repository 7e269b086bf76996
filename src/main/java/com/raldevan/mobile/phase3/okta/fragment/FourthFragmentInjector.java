/*
 * Component contract OktaFragmentThirdBase casts to, to inject an OktaWebFragment.
 */
package com.raldevan.mobile.phase3.okta.fragment;

public interface FourthFragmentInjector {
  void injectFourthFragment(OktaWebFragment fourth_fragment);
}

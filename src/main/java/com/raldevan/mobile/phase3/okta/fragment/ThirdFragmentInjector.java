/*
 * Component contract OktaFragmentSecondBase casts to, to inject an MFAVerifyIdentityFragment.
 */
package com.raldevan.mobile.phase3.okta.fragment;

public interface ThirdFragmentInjector {
  void injectThirdFragment(MFAVerifyIdentityFragment third_fragment);
}

/*
 * Component contract OktaFragmentAltBase casts to, to inject an MFACodeVerificationFragment.
 */
package com.raldevan.mobile.phase3.okta.fragment;

public interface AltFragmentInjector {
  void injectAltFragment(MFACodeVerificationFragment alt_fragment);
}

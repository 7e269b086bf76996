/*
 * Component contract OktaFragmentBase casts to, to inject an OktaAccountLockedFragment.
 */
package com.raldevan.mobile.phase3.okta.fragment;

public interface OktaFragmentInjector {
  void injectOktaFragment(OktaAccountLockedFragment okta_fragment);
}

/*
 * Declares the inject entry point that HomeFragmentHiltBase calls on its component cast to this
 * type.
 */
package com.raldevan.mobile.phase3.ui.home.fragments;

public interface HomeFragmentInjector {
  void inject(AccountOverviewFragment2 fragment);
}

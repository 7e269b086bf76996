/*
 * Declares the inject method that AccountFragmentHiltBase calls on its component after casting it
 * to this type.
 */
package com.raldevan.mobile.phase3.ui.home.fragments;

public interface AccountFragmentInjector {
  void inject(AccountFragment fragment);
}

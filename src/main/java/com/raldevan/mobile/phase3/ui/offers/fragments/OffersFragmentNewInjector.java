/*
 * Declares the inject method that OffersFragmentHiltBase calls on its component after casting it
 * to this type.
 */
package com.raldevan.mobile.phase3.ui.offers.fragments;

public interface OffersFragmentNewInjector {
  void inject(OffersFragmentNew fragment);
}

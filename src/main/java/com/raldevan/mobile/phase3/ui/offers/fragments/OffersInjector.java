/*
 * Declares inject2, which OffersHiltBaseFragment calls on its component cast to this type.
 */
package com.raldevan.mobile.phase3.ui.offers.fragments;

public interface OffersInjector {
  void inject2(MultipleCardSelectionFragment fragment);
}

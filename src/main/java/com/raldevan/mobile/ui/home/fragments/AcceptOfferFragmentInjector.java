/*
 * Implemented by the component that OfferFragmentBase-style injection casts to for
 * AcceptOfferFragment.
 */
package com.raldevan.mobile.ui.home.fragments;

public interface AcceptOfferFragmentInjector {
  void injectAcceptOffer(AcceptOfferFragment acceptOfferFragment);
}

/*
 * Component contract used by OfferFragmentBase to inject CliApplicationLetterFragment.
 */
package com.raldevan.mobile.ui.home.fragments;

public interface OfferFragmentInjector {
  void injectOffer(CliApplicationLetterFragment cliApplicationLetterFragment);
}

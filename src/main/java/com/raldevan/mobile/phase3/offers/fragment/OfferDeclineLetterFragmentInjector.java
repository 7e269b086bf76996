/*
 * Single-method contract through which a component injects an OfferDeclineLetterFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface OfferDeclineLetterFragmentInjector {

    void injectFragment(OfferDeclineLetterFragment fragment);
}

/*
 * Single-method contract through which a component injects a PdfOffersFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface PdfOffersFragmentInjector {

    void injectFragment(PdfOffersFragment fragment);
}

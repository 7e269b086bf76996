/*
 * Single-method contract through which a component injects an ESignConsentFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface ESignConsentFragmentInjector {

    void injectFragment(ESignConsentFragment fragment);
}

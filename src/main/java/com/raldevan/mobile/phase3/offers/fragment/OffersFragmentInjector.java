/*
 * Single-method contract for injecting the OffersFragment imported from app.offers2.
 */
package com.raldevan.mobile.phase3.offers.fragment;

import app.offers2.OffersFragment;

public interface OffersFragmentInjector {

    void injectFragment(OffersFragment fragment);
}

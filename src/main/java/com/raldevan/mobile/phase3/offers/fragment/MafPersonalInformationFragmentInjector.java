/*
 * Single-method contract through which a component injects a MafPersonalInformationFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface MafPersonalInformationFragmentInjector {

    void injectFragment(MafPersonalInformationFragment fragment);
}

/*
 * Single-method contract through which a component injects a MafTransitionFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface MafTransitionFragmentInjector {

    void injectFragment(MafTransitionFragment fragment);
}

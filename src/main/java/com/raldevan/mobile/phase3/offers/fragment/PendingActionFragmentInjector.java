/*
 * Single-method contract through which a component injects a PendingActionFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface PendingActionFragmentInjector {

    void injectFragment(PendingActionFragment fragment);
}

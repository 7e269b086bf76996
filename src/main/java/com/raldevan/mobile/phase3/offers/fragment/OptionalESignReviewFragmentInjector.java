/*
 * Single-method contract through which a component injects an OptionalESignReviewFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface OptionalESignReviewFragmentInjector {

    void injectFragment(OptionalESignReviewFragment fragment);
}

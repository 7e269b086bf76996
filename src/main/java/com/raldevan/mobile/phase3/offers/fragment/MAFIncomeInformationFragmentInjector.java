/*
 * Single-method contract through which a component injects a MAFIncomeInformationFragment.
 */
package com.raldevan.mobile.phase3.offers.fragment;

public interface MAFIncomeInformationFragmentInjector {

    void injectFragment(MAFIncomeInformationFragment fragment);
}

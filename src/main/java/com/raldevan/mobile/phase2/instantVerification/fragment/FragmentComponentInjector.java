/*
 * Declares the one method through which a generated component injects a YodleeWebFragment.
 */
package com.raldevan.mobile.phase2.instantVerification.fragment;

public interface FragmentComponentInjector {
    void injectFragment(YodleeWebFragment pnlTimelineComponent);
}

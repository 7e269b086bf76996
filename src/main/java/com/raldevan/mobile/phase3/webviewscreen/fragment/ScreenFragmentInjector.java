package com.raldevan.mobile.phase3.webviewscreen.fragment;

/**
 * Injection contract of the generated component used by {@link HiltWebViewScreenFragment}.
 */
public interface ScreenFragmentInjector {

    /**
     * Called at most once per fragment instance, from HiltWebViewScreenFragment.injectIfNeeded.
     */
    void inject(BillPayWebFragment billPayWebFragment);
}

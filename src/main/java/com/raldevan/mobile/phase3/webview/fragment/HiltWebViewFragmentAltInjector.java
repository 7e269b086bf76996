package com.raldevan.mobile.phase3.webview.fragment;

/**
 * Injection contract of the generated component used by {@link HiltWebViewFragmentAlt}.
 */
public interface HiltWebViewFragmentAltInjector {
    /**
     * Called at most once per fragment instance, from HiltWebViewFragmentAlt.injectIfNeeded.
     */
    void inject(WebPhase3Fragment fragment);
}

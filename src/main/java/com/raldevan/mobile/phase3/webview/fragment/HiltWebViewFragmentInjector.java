package com.raldevan.mobile.phase3.webview.fragment;

/**
 * {@code HiltWebViewFragmentInjector} is the dependency-injection contract of the
 * generated component used by {@link HiltWebViewFragment}.
 * <p>
 * The component returned by the fragment's component manager implements this
 * interface so that dependencies can be injected into the fragment at runtime.
 */
public interface HiltWebViewFragmentInjector {

    /**
     * Injects dependencies into the given {@link ChangePinFragment} instance.
     *
     * @param fragment the WebView fragment to inject
     */
    void inject(ChangePinFragment fragment);
}

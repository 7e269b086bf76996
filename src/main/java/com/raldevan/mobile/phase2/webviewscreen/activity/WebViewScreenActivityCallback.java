/*
 * Implemented by the generated component; WebViewScreenActivityBase.inject casts to it before
 * injecting.
 */
package com.raldevan.mobile.phase2.webviewscreen.activity;

public interface WebViewScreenActivityCallback {

    public void inject(WebActivityNew instance);
}

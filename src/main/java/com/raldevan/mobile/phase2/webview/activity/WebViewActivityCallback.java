/*
 * Implemented by the generated component; WebActivityNewBase.inject casts to it and passes itself.
 */
package com.raldevan.mobile.phase2.webview.activity;

public interface WebViewActivityCallback {

    public void inject(WebActivityNew instance);
}

/*
 * Implemented by the generated component; ExpressPaymentChatFragmentBase.inject casts to it and
 * passes itself.
 */
package com.raldevan.mobile.phase2.webview.fragment;

public interface ExpressPaymentChatFragmentCallback {

    public void inject(ExpressPaymentChatFragment instance);
}

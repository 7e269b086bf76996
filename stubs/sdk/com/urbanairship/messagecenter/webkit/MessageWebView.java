/*
 * Stand-in for the web view that shows a Message Center message (see Inbox in the folder above).
 */
package com.urbanairship.messagecenter.webkit;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.urbanairship.messagecenter.Message;

public class MessageWebView extends WebView {

    public MessageWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadMessage(Message message) {
        loadUrl(message.getMessageBodyUrl());
    }
}

package com.raldevan.mobile.phase2.services.dialog;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raldevan.mobile.views.OpenSansTextView;

/**
 * Full-screen dialog with a title, a web page and a close icon. FullScreenDialog_ViewBinding fills
 * the three views and routes the close icon's click to onCloseIconClick.
 */
public class FullScreenDialog extends Dialog {
    ImageView ivClose;
    OpenSansTextView tvTitle;
    WebView webView;

    public FullScreenDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    void onCloseIconClick() {
        dismiss();
    }
}

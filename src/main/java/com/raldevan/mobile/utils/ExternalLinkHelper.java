package com.raldevan.mobile.utils;

import android.app.Activity;

/**
 * The leave-the-app prompt of {@link WebContinueDialog}, under the name the offer and credit
 * protection screens use. The listener also hears when the prompt is done with, either way.
 */
public class ExternalLinkHelper extends WebContinueDialog {

    public interface ExternalLinkListener extends WebContinueListener {

        /**
         * Called after onConfirm or onCancel.
         */
        default void onComplete() {
        }
    }

    /**
     * Shows the prompt as WebContinueDialog.showContinueDialog does. Does nothing when the
     * listener or activity is null.
     */
    public static void showDialog(Activity activity, ExternalLinkListener listener, String url,
                                  String title, String message) {
        if (listener == null) {
            return;
        }
        showContinueDialog(activity, new WebContinueListener() {
            @Override
            public void onConfirm(String continueTitle, String continueUrl) {
                listener.onConfirm(continueTitle, continueUrl);
                listener.onComplete();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
                listener.onComplete();
            }
        }, url, title, message);
    }

    public static void open(Activity activity, ExternalLinkListener listener, String url,
                            String title, String message) {
        showDialog(activity, listener, url, title, message);
    }

    public static void showExternalLinkDialog(Activity activity, ExternalLinkListener listener, String url,
                                              String title, String message) {
        showDialog(activity, listener, url, title, message);
    }
}

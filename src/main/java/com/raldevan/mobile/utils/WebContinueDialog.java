/*
 * Asks the user to confirm before going on to a web page. The dialog is set up on every call, but
 * it is shown only when the WEBSITE_MODE preference is 1. In any other mode, the listener's
 * confirm callback runs at once with no prompt. A null activity or listener makes the call do
 * nothing.
 */
package com.raldevan.mobile.utils;

import android.app.Activity;

import com.raldevan.mobile.R;

import app.dialog2.AppAlertDialog;
import app.logging.AppPreferences;

public class WebContinueDialog {

    public interface WebContinueListener {

        void onConfirm(String continueUrl, String continueTitle);

        void onCancel();
    }

    public static void showContinueDialog(Activity activity, WebContinueListener listener, String continueUrl,
                                          String continueTitle, String message) {
        if (listener == null || activity == null) {
            return;
        }

        AppAlertDialog dialog = new AppAlertDialog(activity, which -> handleDialogResult(listener, continueTitle,
                continueUrl, which));
        dialog.setButtonText(activity.getString(R.string.continue_web));
        // Not cancelable, so back or an outside tap cannot dismiss it without a button choice.
        dialog.setCancelable(false);
        dialog.showLeftButton();
        dialog.setLeftButtonText(activity.getString(R.string.cancel));
        dialog.setTitle(activity.getString(R.string.credit_one));
        dialog.setMessage(message);
        dialog.bindViews();

        if (AppPreferences.getInt("WEBSITE_MODE") == 1) {
            // Showing a dialog on a finishing activity can fail with a window error, so it is
            // skipped then.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        } else {
            listener.onConfirm(continueTitle, continueUrl);
        }
    }

    private static void handleDialogResult(WebContinueListener listener, String continueTitle,
                                           String continueUrl, int which) {
        // Button index 0 confirms and 1 cancels; any other index is ignored.
        if (which == 0) {
            listener.onConfirm(continueTitle, continueUrl);
        } else if (which == 1) {
            listener.onCancel();
        }
    }
}

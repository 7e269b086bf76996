/*
 * Handles the intent that opened the notifications screen. When its navigation_title extra exactly
 * equals the real-time alerts title, the title goes to the view's onErrorMessage, and then
 * onErrorDismissed is called.
 */
package notifications2;

import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import app.account.dashboard.ErrorCallbacks;
import app.account.dashboard.IntentHandler;

import com.raldevan.mobile.phase2.base.ParentPresenter;

public class NotificationPresenter extends ParentPresenter implements IntentHandler {
    private ErrorCallbacks view;

    public NotificationPresenter(Application application, final ErrorCallbacks view) {
        super(application);
        this.view = view;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent == null || !intent.hasExtra("navigation_title")) {
            return;
        }
        String title = intent.getStringExtra("navigation_title");
        // The match is case-sensitive, and any other title, empty or missing, does nothing.
        if (!TextUtils.isEmpty(title) && title.equals("Real-Time Notifications & Alerts")) {
            view.onErrorMessage(title);
            view.onErrorDismissed();
        }
    }
}

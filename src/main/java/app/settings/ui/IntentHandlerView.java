/*
 * Extends BaseView with an account message display and a handler for an incoming Intent.
 */
package app.settings.ui;

import android.content.Intent;

import com.raldevan.mobile.phase2.base.BaseView;

public interface IntentHandlerView extends BaseView {
    void showAccountMessage();

    void handleAccountIntent(Intent data);
}

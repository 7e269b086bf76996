/*
 * Declares a VoidCallback host for tabs, options and the home screen. It also has a hook to write
 * into the outgoing Bundle and a three-argument activity-result handler.
 */
package app.bank.ui;

import android.content.Intent;
import android.os.Bundle;

import com.raldevan.mobile.phase2.base.VoidCallback;

public interface DialogHostView extends VoidCallback {
    void showOptions();

    void saveState(Bundle outState);

    void showHomeScreen();

    void selectTab(int id);

    void onResultReceived(int requestCode, int resultCode, Intent data);

    void closeScreen();

    void showTab(int itemId);
}

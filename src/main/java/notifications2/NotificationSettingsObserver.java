/*
 * Finishes the one-time push opt-in save started by SettingsPresenter. Its subscription is added
 * to the presenter's disposables. On success it stores the saved settings and the opted-in flag on
 * the account response and sets a preference. Failures are only logged.
 */
package notifications2;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.others.UserAccountResponse;

import app.logging.AppPreferences;
import app.logging.DebugLogger;

import io.reactivex.CompletableObserver;

import java.util.List;

import io.reactivex.disposables.Disposable;

class NotificationSettingsObserver implements CompletableObserver {
    final UserAccountResponse response;
    final List settings;
    final SettingsPresenter presenter;

    NotificationSettingsObserver(SettingsPresenter presenter, UserAccountResponse u, List notificationSettings) {
        this.presenter = presenter;
        this.response = u;
        this.settings = notificationSettings;
    }

    @Override
    public void onSubscribe(Disposable d) {
        presenter.disposables.add(d);
    }

    @Override
    public void onComplete() {
        // Once this preference is true, SettingsPresenter.syncNotificationSettings stops sending
        // the opt-in again on later profile loads.
        AppPreferences.putBoolean2("IS_NOTIFICATION_SETTINGS_ENABLED", true);
        response.setNotificationSetting(settings);
        response.setPushNotificationsOpted(true);
        DebugLogger.logDebug("SettingsPresenter", "onNotificationSettings Update done");
    }

    @Override
    public void onError(Throwable e) {
        DebugLogger.logInfo("SettingsPresenter", presenter.getString(R.string.error) + e);
    }
}

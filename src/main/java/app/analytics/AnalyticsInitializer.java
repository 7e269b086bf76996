/*
 * Builds a TrackerBuilder from a config-backed DeviceInfoProvider, a SessionConfig with its
 * SessionLogger and an AppStartActionObserver, then keeps the builder and the activity tracker it
 * exposes. init must run before track, which sends the account id and device info through the
 * stored builder. unregister removes the activity callbacks from the Application and clears both
 * fields.
 */
package app.analytics;

import android.app.Application;

import app.analytics.tracking.AppStartActionObserver;

import config.AppConfig;
import config.AppContext;

import device.DeviceInfo2;
import device.DeviceInfoProvider;
import device.DeviceInfoSource;

import session.SessionConfig;
import session.SessionLogger;

public class AnalyticsInitializer {

    private TrackerBuilder tracker;
    private ActivityTracker callbacks;

    public void unregister(Application appContext) {
        if (callbacks != null) {
            appContext.unregisterActivityLifecycleCallbacks(callbacks);
            callbacks = null;
            tracker = null;
        }
    }

    public void init(Application appContext, AppContext config) {
        final DeviceInfoProvider deviceInfoSource = new DeviceInfoProvider(config);
        final SessionConfig sessionConfig = new SessionConfig(new SessionLogger());
        final TrackerBuilder consoleTracker = new TrackerBuilder(
                deviceInfoSource, sessionConfig, new AppStartActionObserver(), appContext);
        callbacks = consoleTracker.getActivityTracker();
        tracker = consoleTracker;
    }

    public void track(AppContext config) {
        // Before init, or after unregister, tracker is null and nothing is sent.
        if (tracker == null) {
            return;
        }
        // A new provider is built from the config passed to this call, not from the one given to
        // init.
        DeviceInfoSource deviceInfoSource = new DeviceInfoProvider(config);
        DeviceInfo2 deviceInfo = deviceInfoSource.getDeviceInfo();
        DeviceInfo2 deviceInfo2 = deviceInfoSource.getDeviceInfo();
        // an empty or missing id is sent as the text "null"
        String accountId =
                AppConfig.accountId == null || AppConfig.accountId.isEmpty() ? "null" : AppConfig.accountId;
        tracker.track(accountId, deviceInfo, deviceInfo2);
    }
}

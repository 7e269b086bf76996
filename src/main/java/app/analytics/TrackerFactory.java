/*
 * Contract for creating a tracking session from an account id and device info, and for registering
 * session listeners.
 */
package app.analytics;

import device.DeviceInfo2;

import session.SessionListener;
import session.TrackingSession;

public interface TrackerFactory {
    TrackingSession createTracker(String accountId, DeviceInfo2 firstDeviceInfo);

    void registerListener(SessionListener listener);
}

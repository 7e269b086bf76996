/*
 * Stand-in for the Airship SDK (com.urbanairship: core, message center, FCM, automation), which no
 * registry serves. The Airship service is not rebuilt: after takeOff the stand-in keeps, in
 * memory, the channel and contact with their tag groups, the action registry with Airship's
 * built-in deep-link and message-center actions, the push setting, the screen tracked, and a
 * Message Center inbox that push messages carrying a message id add to. A push posts a
 * notification; opening it runs the push's actions (see push/PushProviderBridge).
 */
package com.urbanairship;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

import com.urbanairship.actions.ActionRegistry;
import com.urbanairship.analytics.Analytics;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.contacts.Contact;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;

public class UAirship {

    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private static final Object LOCK = new Object();
    private static volatile UAirship instance;
    private static Application application;
    private static final List<OnReadyCallback> pending = new ArrayList<>();

    private final Analytics analytics = new Analytics();
    private final AirshipChannel channel;
    private final Contact contact = new Contact();
    private final PushManager pushManager = new PushManager();
    private final ActionRegistry actionRegistry = new ActionRegistry();

    private UAirship(Context context) {
        channel = new AirshipChannel(context);
    }

    public static void takeOff(Application app, OnReadyCallback readyCallback) {
        List<OnReadyCallback> callbacks;
        UAirship airship;
        synchronized (LOCK) {
            if (instance != null && application == app) {
                return;
            }
            application = app;
            instance = new UAirship(app);
            airship = instance;
            callbacks = new ArrayList<>(pending);
            pending.clear();
        }
        if (readyCallback != null) {
            readyCallback.onAirshipReady(airship);
        }
        for (OnReadyCallback callback : callbacks) {
            callback.onAirshipReady(airship);
        }
    }

    public static boolean isFlying() {
        return instance != null;
    }

    public static UAirship shared() {
        UAirship airship = instance;
        if (airship == null) {
            throw new IllegalStateException("Take off must be called before shared()");
        }
        return airship;
    }

    /**
     * Calls back at once when Airship is flying, else once takeOff has run.
     */
    public static void shared(OnReadyCallback callback) {
        UAirship airship;
        synchronized (LOCK) {
            airship = instance;
            if (airship == null) {
                pending.add(callback);
                return;
            }
        }
        callback.onAirshipReady(airship);
    }

    public static Context getApplicationContext() {
        if (application == null) {
            throw new IllegalStateException("TakeOff must be called first.");
        }
        return application.getApplicationContext();
    }

    public static PackageManager getPackageManager() {
        return getApplicationContext().getPackageManager();
    }

    public Analytics getAnalytics() {
        return analytics;
    }

    public AirshipChannel getChannel() {
        return channel;
    }

    public Contact getContact() {
        return contact;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public ActionRegistry getActionRegistry() {
        return actionRegistry;
    }
}

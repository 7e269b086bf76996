package com.raldevan.mobile.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.raldevan.mobile.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import callbacks.ApiCallback;

/**
 * Broadcast Receiver for receiving network connectivity changes. Clients add themselves
 * to a shared list of listeners and are notified of the current network status.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Static, so registrations are shared by every receiver instance and persist until
     * removeListener is called.
     */
    private static final List<ApiCallback> listeners = new ArrayList<>();

    /**
     * Adds the given {@code listener} if it has not been added already.
     *
     * @param listener an instance of {@link ApiCallback}
     */
    public static void addListener(ApiCallback listener) {
        // Duplicate adds are ignored, so each listener is notified at most once per broadcast.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Removes the given {@code listener} if it already exists in the list of listeners.
     *
     * @param listener an instance of {@link ApiCallback}.
     */
    public static void removeListener(ApiCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // Read before the context checks; listeners are notified only when the context, its
        // resources and its assets are all non-null.
        final boolean networkStatus = AppUtils.hasNetwork(context);
        if (context != null &&
                context.getResources() != null &&
                context.getResources().getAssets() != null) {
            // The list is iterated directly, so listeners must not add or remove listeners from
            // inside onNetworkStateChanged.
            for (ApiCallback listener : listeners) {
                // addListener accepts null, so entries are checked here.
                if (listener != null) {
                    listener.onNetworkStateChanged(networkStatus);
                }
            }
        }
    }
}

/*
 * Stand-in for Airship analytics (see UAirship in the folder above): keeps the screen tracked.
 */
package com.urbanairship.analytics;

public class Analytics {

    private volatile String currentScreen;

    public void trackScreen(String screen) {
        currentScreen = screen;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }
}

/*
 * Stand-in for Airship analytics (see UAirship in the folder above): keeps the screen tracked and
 * the custom events tracked, in memory.
 */
package com.urbanairship.analytics;

import java.util.ArrayList;
import java.util.List;

public class Analytics {

    private volatile String currentScreen;
    private final List<CustomEvent> events = new ArrayList<>();

    public void trackScreen(String screen) {
        currentScreen = screen;
    }

    public String getCurrentScreen() {
        return currentScreen;
    }

    public void addEvent(CustomEvent event) {
        synchronized (events) {
            events.add(event);
        }
    }

    public List<CustomEvent> getEvents() {
        synchronized (events) {
            return new ArrayList<>(events);
        }
    }
}

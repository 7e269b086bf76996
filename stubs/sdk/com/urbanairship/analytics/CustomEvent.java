/*
 * Stand-in for an Airship custom event (see UAirship): tracking one adds it to Analytics.
 */
package com.urbanairship.analytics;

import com.urbanairship.UAirship;

public class CustomEvent {

    private final String eventName;

    private CustomEvent(String eventName) {
        this.eventName = eventName;
    }

    public static Builder newBuilder(String eventName) {
        return new Builder(eventName);
    }

    public String getEventName() {
        return eventName;
    }

    public void track() {
        UAirship.shared().getAnalytics().addEvent(this);
    }

    /**
     * Only the name is kept; Airship's builder also sets value and properties.
     */
    public static class Builder {
        private final String eventName;

        Builder(String eventName) {
            this.eventName = eventName;
        }

        public CustomEvent build() {
            return new CustomEvent(eventName);
        }
    }
}

/*
 * Stand-in for the data of an Airship in-app message event (see InAppAutomation in this folder).
 */
package com.urbanairship.automation;

import java.util.Map;

public class EventData {

    private final Map<String, String> values;

    public EventData(Map<String, String> values) {
        this.values = values;
    }

    public Map<String, String> getValues() {
        return values;
    }
}

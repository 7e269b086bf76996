/*
 * Stand-in for an Airship in-app message event (see InAppAutomation in this folder).
 */
package com.urbanairship.automation;

public class EventInfo {

    private final String scheduleId;

    public EventInfo(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getScheduleId() {
        return scheduleId;
    }
}

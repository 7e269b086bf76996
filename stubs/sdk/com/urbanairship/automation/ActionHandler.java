/*
 * Stand-in for the handler of Airship in-app message events (see InAppAutomation in this folder).
 */
package com.urbanairship.automation;

public interface ActionHandler {
    void onEvent(String actionId, EventInfo eventInfo);

    void onEventWithData(String actionId, EventInfo eventInfo, EventData eventData);
}

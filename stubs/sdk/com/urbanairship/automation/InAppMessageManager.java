/*
 * Stand-in for Airship's in-app message manager (see InAppAutomation in this folder).
 */
package com.urbanairship.automation;

public class InAppMessageManager {

    private volatile ActionHandler actionHandler;

    public void setActionHandler(ActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }

    public ActionHandler getActionHandler() {
        return actionHandler;
    }
}

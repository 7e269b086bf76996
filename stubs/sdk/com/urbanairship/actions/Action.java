/*
 * Stand-in for an Airship action (see UAirship in the folder above).
 */
package com.urbanairship.actions;

public abstract class Action {

    public static final int SITUATION_MANUAL_INVOCATION = 0;
    public static final int SITUATION_PUSH_RECEIVED = 1;
    public static final int SITUATION_PUSH_OPENED = 2;
    public static final int SITUATION_WEB_VIEW_INVOCATION = 3;
    public static final int SITUATION_FOREGROUND_NOTIFICATION_ACTION_BUTTON = 4;
    public static final int SITUATION_BACKGROUND_NOTIFICATION_ACTION_BUTTON = 5;
    public static final int SITUATION_AUTOMATION = 6;

    public boolean acceptsArguments(ActionArguments arguments) {
        return true;
    }

    public abstract ActionResult perform(ActionArguments arguments);
}

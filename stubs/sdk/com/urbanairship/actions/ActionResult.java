/*
 * Stand-in for the result of an Airship action (see UAirship in the folder above).
 */
package com.urbanairship.actions;

public class ActionResult {

    private final ActionValue value;

    private ActionResult(ActionValue value) {
        this.value = value;
    }

    public static ActionResult newEmptyResult() {
        return new ActionResult(new ActionValue(null));
    }

    public ActionValue getValue() {
        return value;
    }
}

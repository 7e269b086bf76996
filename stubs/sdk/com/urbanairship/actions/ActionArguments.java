/*
 * Stand-in for the arguments an Airship action is run with (see UAirship in the folder above).
 */
package com.urbanairship.actions;

import android.os.Bundle;

public class ActionArguments {

    public static final String PUSH_MESSAGE_METADATA = "com.urbanairship.PUSH_MESSAGE";
    public static final String REGISTRY_ACTION_NAME_METADATA = "com.urbanairship.REGISTRY_ACTION_NAME";

    private final int situation;
    private final ActionValue value;
    private final Bundle metadata;

    public ActionArguments(int situation, ActionValue value, Bundle metadata) {
        this.situation = situation;
        this.value = value == null ? new ActionValue(null) : value;
        this.metadata = metadata == null ? new Bundle() : metadata;
    }

    public int getSituation() {
        return situation;
    }

    public ActionValue getValue() {
        return value;
    }

    public Bundle getMetadata() {
        return metadata;
    }

    @Override
    public String toString() {
        return "ActionArguments { situation: " + situation + ", value: " + value + " }";
    }
}

/*
 * Stand-in for the value an Airship action is run with (see UAirship in the folder above).
 */
package com.urbanairship.actions;

public class ActionValue {

    private final Object value;

    public ActionValue(Object value) {
        this.value = value;
    }

    public String getString() {
        return value instanceof String ? (String) value : null;
    }

    public boolean isNull() {
        return value == null;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

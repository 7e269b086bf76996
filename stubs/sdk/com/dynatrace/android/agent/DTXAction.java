/*
 * Stand-in for a Dynatrace user action (see Dynatrace in this folder).
 */
package com.dynatrace.android.agent;

import java.util.LinkedHashMap;
import java.util.Map;

public class DTXAction {

    private final String name;
    private final Map<String, String> values = new LinkedHashMap<>();
    private boolean finished;

    DTXAction(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void reportValue(String valueName, String value) {
        if (!finished) {
            values.put(valueName, value);
        }
    }

    /**
     * Here this only stops later values; in Dynatrace, leaving also closes and reports the action.
     */
    public void leaveAction() {
        finished = true;
    }
}

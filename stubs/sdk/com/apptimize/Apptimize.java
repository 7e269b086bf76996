/*
 * Stand-in for the Apptimize A/B testing and feature-flag SDK (com.apptimize), which no registry
 * serves. The A/B service is not rebuilt: with no dashboard to roll features out from, every
 * feature flag answers on, so the features behind the flags can be reached; dynamic variables
 * (ApptimizeVar) keep their defaults; no experiment is running, so no test info is reported.
 * The targeting id and user attributes are kept in memory.
 */
package com.apptimize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Apptimize {

    private static volatile String pilotTargetingId;
    private static final Map<String, Object> userAttributes = new HashMap<>();

    private Apptimize() {
    }

    public static boolean isFeatureFlagOn(String featureFlagName) {
        return true;
    }

    public static void setPilotTargetingId(String id) {
        pilotTargetingId = id;
    }

    public static String getPilotTargetingId() {
        return pilotTargetingId;
    }

    public static void setUserAttribute(String attributeName, boolean value) {
        synchronized (userAttributes) {
            userAttributes.put(attributeName, value);
        }
    }

    public static Map<Long, ApptimizeTestInfo> getTestInfo() {
        return Collections.emptyMap();
    }
}

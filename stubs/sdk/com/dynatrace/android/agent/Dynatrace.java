/*
 * Stand-in for the Dynatrace OneAgent SDK (com.dynatrace.android.agent), which no registry
 * serves. Real-user monitoring is not rebuilt: it only keeps the identified user and the open
 * actions in memory.
 */
package com.dynatrace.android.agent;

public final class Dynatrace {

    private static volatile String userTag;

    private Dynatrace() {
    }

    public static void identifyUser(String tag) {
        userTag = tag;
    }

    public static String getUserTag() {
        return userTag;
    }

    public static DTXAction enterAction(String actionName) {
        return new DTXAction(actionName);
    }
}

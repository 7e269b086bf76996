/*
 * Holds one crash record as three strings: the class where the exception occurred, its cause, and
 * the crash data. Getters read the values back and toString renders all three.
 */
package com.raldevan.mobile.firebase.model;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

/**
 * This is the crash info model which includes below items:
 *
 *             1. Exception occurred class
 *             2. Cause of the exception
 *             3. crash data
 */
public class CrashInfo {

    private String className;
    private String cause;
    private String crashData;

    public CrashInfo(String className, String cause, @NonNull ArrayMap<String, Object> crashData) {
        this.className = className;
        this.cause = cause;
        // The map is turned into text once here, so later changes to the map never reach
        // crashData; passing null would throw at this call.
        this.crashData = crashData.toString();
    }

    public String getCause() {
        return cause;
    }

    public String getClassName() {
        return className;
    }

    public String getCrashData() {
        return crashData;
    }

    @Override
    public String toString() {
        return "CrashInfo{" +
                "className='" + className + '\'' +
                ", cause='" + cause + '\'' +
                ", crashData=" + crashData +
                '}';
    }
}

/*
 * Stand-in for an Apptimize dynamic variable (see Apptimize in this folder): it holds its default.
 */
package com.apptimize;

/**
 * value() always returns the default passed at creation; the real SDK can instead return the value
 * set by an enrolled variant.
 */
public final class ApptimizeVar<T> {

    private final String name;
    private final T defaultValue;

    private ApptimizeVar(String name, T defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
    }

    public static ApptimizeVar<Boolean> createBoolean(String name, Boolean defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<Integer> createInteger(String name, Integer defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public static ApptimizeVar<String> createString(String name, String defaultValue) {
        return new ApptimizeVar<>(name, defaultValue);
    }

    public String name() {
        return name;
    }

    public T value() {
        return defaultValue;
    }
}

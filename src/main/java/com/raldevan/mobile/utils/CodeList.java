/*
 * Holds ten fixed integers, added once by the static initializer in the order shown; getCodes
 * returns that same shared, modifiable list rather than a copy.
 */
package com.raldevan.mobile.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility holding a fixed list of integer codes
 */

public final class CodeList {
    protected static final List<Integer> codes = new ArrayList<>();

    static {
        codes.add(6);
        codes.add(4);
        codes.add(14);
        codes.add(2);
        codes.add(7);
        codes.add(5);
        codes.add(15);
        codes.add(8);
        codes.add(13);
        codes.add(16);
    }

    public static List<Integer> getCodes() {
        return codes;
    }
}

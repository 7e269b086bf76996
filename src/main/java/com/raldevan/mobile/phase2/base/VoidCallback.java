/*
 * A single-method callback with no arguments or result, invoked through onRefresh2.
 */
package com.raldevan.mobile.phase2.base;

public interface VoidCallback {
    void onRefresh2();
}

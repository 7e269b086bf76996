/*
 * Reports whether the app currently holds the location or phone-call runtime permissions, asking
 * ContextCompat about each permission for the given context.
 */
package com.raldevan.mobile.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Permission utils to get the status of location and call permissions
 */
public class PermissionUtils {

    public static boolean hasLocationPermission(Context context) {
        // Both fine and coarse location must be granted; holding only coarse returns false.
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasCallPermission(Context context) {
        return ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
    }
}

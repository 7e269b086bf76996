/*
 * Stand-in for the device-fraud SDK (com.welrovex.mobile.android), which no registry serves.
 * The fraud service is not rebuilt: the "blackbox" it returns is a digest of this device's build
 * fields and the app's package, so the same device gives the same value.
 */
package com.welrovex.mobile.android;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FraudForceManager {

    private static FraudForceManager instance;

    public static synchronized FraudForceManager getInstance() {
        if (instance == null) {
            instance = new FraudForceManager();
        }
        return instance;
    }

    public String getBlackbox(Context context) {
        String device = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.FINGERPRINT + "|"
                + context.getPackageName();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(device.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

/*
 * Reads this app's own version code and name from the PackageManager and wraps them in a
 * VersionInfo. The API level comes from the injected SdkVersionProvider, not from Build.VERSION,
 * and it picks both the getPackageInfo overload and how the code is read. The result is null when
 * the package is not found, when no PackageInfo is returned, or when VersionInfo.create rejects
 * the code.
 */
package app.version2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import logging.LogConfig;
import util.AppLogger;
import util.SdkVersionProvider;

public class AppVersionTracker {
    private static final String TAG = LogConfig.tagPrefix + "AppVersionTracker";

    private final Context context;
    private final SdkVersionProvider versionProvider;

    public AppVersionTracker(final Context context, final SdkVersionProvider versionProvider) {
        this.context = context;
        this.versionProvider = versionProvider;
    }

    /**
     * The level checks go through versionProvider, which lint does not treat as a guard around the
     * API 28 and 33 calls.
     */
    @SuppressLint("NewApi")
    public VersionInfo getCurrentVersion() {
        try {
            final PackageInfo packageInfo;
            if (versionProvider.getSdkVersion() >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.PackageInfoFlags.of(0L));
            } else {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            }

            if (packageInfo == null) {
                return null;
            }

            // On API 28 and up, getLongVersionCode puts versionCodeMajor in the upper 32 bits; for
            // example, major 1 with code 5 gives 4294967301. Older levels widen the int
            // versionCode instead.
            final long versionCode = versionProvider.getSdkVersion() >= Build.VERSION_CODES.P ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            return VersionInfo.create(versionCode, packageInfo.versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            // Logs only when LogConfig.loggingEnabled is set, then falls through to the null
            // return.
            if (LogConfig.loggingEnabled) {
                AppLogger.logError(TAG, "Failed to determine app version from PackageInfo", e);
            }
        }

        return null;
    }
}

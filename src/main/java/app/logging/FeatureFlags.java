/*
 * Passes feature flag queries straight to the Apptimize SDK.
 */
package app.logging;

import com.apptimize.Apptimize;

public class FeatureFlags {

    public static boolean isFeatureFlagOn(String featureFlagName) {
        return Apptimize.isFeatureFlagOn(featureFlagName);
    }
}

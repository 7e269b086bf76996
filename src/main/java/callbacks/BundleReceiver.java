package callbacks;

import android.os.Bundle;

/**
 * Interface to receive bundle
 */
public interface BundleReceiver {
    /**
     * Which keys are read from the bundle is left to the implementer.
     */
    void onBundleReceived(Bundle bundle);
}

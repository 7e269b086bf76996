/*
 * Restores an object's state from a given Bundle.
 */
package statement;

import android.os.Bundle;

public interface BundleRestorer {
    void restoreState(Bundle bundle);
}

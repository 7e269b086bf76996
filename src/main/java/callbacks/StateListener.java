/*
 * Listener told when state is written into an outgoing Bundle or cleared.
 */
package callbacks;

import android.os.Bundle;

public interface StateListener {
    void onStateSaved(Bundle outState);

    void onStateCleared();
}

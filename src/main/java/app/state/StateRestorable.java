/*
 * Contract for objects that rebuild their state from a saved Bundle.
 */
package app.state;

import android.os.Bundle;

public interface StateRestorable {
    void restoreState(Bundle savedInstanceState);
}

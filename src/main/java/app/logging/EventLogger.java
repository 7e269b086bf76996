/*
 * Accepts event logging calls and discards them, leaving every argument unused.
 */
package app.logging;

import android.content.Context;

public class EventLogger {

    public static void logEvent(Context context, Object eventCategory,
                                Object eventSubCategory, Object eventSubSubCategory,
                                Object eventParams) {
        // Intentionally a no-op.
    }
}

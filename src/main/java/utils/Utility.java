package utils;

import android.util.Log;

/**
 * Small helpers of the crash processors.
 */
public final class Utility {

    private Utility() {
    }

    /**
     * The text cut to at most maxLength characters; null stays null.
     */
    public static String truncate(String text, int maxLength) {
        if (text == null || text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength);
    }

    public static void log(String tag, String message, Throwable throwable) {
        Log.d(tag, message, throwable);
    }
}

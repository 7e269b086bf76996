package app.logging2;

import android.content.Context;

import com.raldevan.mobile.utils.ApiLogFileUtils;
import com.raldevan.mobile.utils.CommonUtils;

/**
 * Utility class for logging API request/response details.
 */
public class ApiLogger {
    public static void showApiDetails(final Context context,
                                      final Object requestHeaders,
                                      final Object requestData,
                                      final Object responseHeaders,
                                      final Object responseData) {
        // Each part goes through CommonUtils.toJson2 under its own label, one per line, with
        // the request before the response.
        final String apiLog = "Request Header: "
                + CommonUtils.toJson2(requestHeaders)
                + "\nRequest: " + CommonUtils.toJson2(requestData)
                + "\nResponse Header: "
                + CommonUtils.toJson2(responseHeaders)
                + "\nResponse: " + CommonUtils.toJson2(responseData);
        ApiLogFileUtils.appendApiLog(context, apiLog);
    }

    // Prefixes the key with the app version, dots replaced by underscores
    public static String versionKey(final String baseKey) {
        // For "24.03.1" and "token" this returns "24_03_1token"; no separator is added between
        // prefix and key.
        return "24.03.1".replace(".", "_") + baseKey;
    }
}

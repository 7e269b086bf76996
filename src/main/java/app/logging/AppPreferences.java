/*
 * Static wrapper around one private SharedPreferences file holding session flags, counters and
 * strings. init must run first: getters fall back to defaults while no file is loaded, but every
 * put and remove method dereferences the file and throws NullPointerException before init. Writes
 * go through apply, so they reach disk asynchronously. The numbered put methods are synchronized,
 * and the unnumbered put, set and remove methods forward to them. clearSession resets sign-in
 * state and many per-session keys and clears web cookies; clearAll erases the whole file.
 */
package app.logging;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

/**
 * Class to manage values in Shared Preferences.
 */
public class AppPreferences {

    private static SharedPreferences preferences;

    private static final String IS_RB_SMS_SELECTED = "IS_RB_SMS_SELECTED";

    private static final String IS_RB_EMAIL_SELECTED = "IS_RB_EMAIL_SELECTED";

    public static final String WELROVEX_VALIDATED = "WELROVEX_VALIDATED";

    private static final String defaultString = null;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("com.raldevan.mobile", Context.MODE_PRIVATE);
        // This runs on every init, so any value stored earlier under AUTO_TIME_OUT is replaced by
        // the default.
        putInt2("AUTO_TIME_OUT", 270000); // Default to 4.5 mins
    }

    public static boolean isSignedIn() {
        return AppPreferences.getBoolean("SIGNED_IN");
    }

    public static boolean isWelrovexValidated() {
        return AppPreferences.getBoolean(WELROVEX_VALIDATED);
    }

    public static void setWelrovexValidated(boolean isValid) {
        preferences.edit().putBoolean(WELROVEX_VALIDATED, isValid).apply();
    }

    public static boolean getBoolean(String key) {
        // False both before init and when the key is absent.
        return preferences != null && preferences.getBoolean(key, false);
    }

    public static synchronized void putBoolean2(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void setSignOutPressed() {
        putBoolean2("IS_SIGN_OUT_PRESSED", true);
    }

    public static void clearSignOutPressed() {
        putBoolean2("IS_SIGN_OUT_PRESSED", false);
    }

    public static void clearPushNotificationForcedStop() {
        putBoolean2("IS_PUSH_NOTIFICATION_FORCED_STOP", false);
    }

    public static int getInt(String key) {
        // -1 is returned both before init and for a missing key, so callers cannot tell either
        // case from a stored -1.
        if (preferences == null) return -1;
        return preferences.getInt(key, -1);
    }

    public static synchronized void putInt2(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        // Before init this returns -1, while an absent key returns 0.
        if (preferences == null) return -1;
        return preferences.getLong(key, 0L);
    }

    public static synchronized void putLong2(String key, Long value) {
        // Unboxing a null value throws NullPointerException.
        preferences.edit().putLong(key, value).apply();
    }

    public static synchronized String getString(String key) {
        if (preferences == null) return null;
        return preferences.getString(key, defaultString);
    }

    public static synchronized void putString2(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void remove2(String key) {
        // An edit is made only for a key that exists, so removing an absent key writes nothing.
        if (preferences.contains(key)) {
            preferences.edit().remove(key).apply();
        }
    }

    public static int getVersionDependentFeatureStatus() {
        return getInt("VERSION_DEPENDENT_FEATURE_STATUS");
    }

    public static void setVersionDependentFeatureStatus(int status) {
        putInt2("VERSION_DEPENDENT_FEATURE_STATUS", status);
    }

    public static void setPaymentStatusFailureCount(int statusCount) {
        putInt2("PAYMENT_STATUS_FAILURE_COUNT", statusCount);
    }

    public static int getPaymentStatusFailureCount() {
        return getInt("PAYMENT_STATUS_FAILURE_COUNT");
    }

    public static void resetPaymentStatusFailureCount() {
        // Stores 0 rather than removing the key, so getPaymentStatusFailureCount then returns 0
        // instead of -1.
        setPaymentStatusFailureCount(0);
    }

    public static boolean isFromQuickView() {
        return getBoolean("IS_FROM_QUICK_VIEW");
    }

    public static boolean isCardRefreshed() {
        return getBoolean("IS_CARD_REFRESHED");
    }

    public static void setCardRefreshed(boolean isRefresed) {
        putBoolean2("IS_CARD_REFRESHED", isRefresed);
    }

    public static void putBoolean(String key, boolean value) {
        putBoolean2(key, value);
    }

    public static void putInt(String key, int value) {
        putInt2(key, value);
    }

    public static void putLong(String key, Long value) {
        putLong2(key, value);
    }

    public static void setLong(String key, Long value) {
        putLong2(key, value);
    }

    public static void putString(String key, String value) {
        putString2(key, value);
    }

    public static String getPreference(String key) {
        return getString(key);
    }

    public static void remove(String key) {
        remove2(key);
    }

    /**
     * Adding or updating a payment source needs a full sign-in, so a quick-view session must sign in first.
     */
    public static boolean isSignInRequired() {
        return isFromQuickView();
    }

    public static boolean shouldRefreshAllCards() {
        return isCardRefreshed();
    }

    public static void setShouldRefreshAllCards(boolean refresh) {
        setCardRefreshed(refresh);
    }

    public static void setRefreshRequired(boolean refresh) {
        setCardRefreshed(refresh);
    }

    public static void clearSession() {
        putBoolean2("SIGNED_IN", false);
        // The removal followed by the put leaves LAST_API_CALLED_TIME stored as 0 rather than
        // absent.
        remove2("LAST_API_CALLED_TIME");
        putLong2("LAST_API_CALLED_TIME", 0L);
        remove2("CALL_LOG_DISPOSITION");
        remove2("MLA_ACCOUNT");
        setWelrovexValidated(false);
        clearBaseUrl();
        remove2("isResetPasswordEnabled");
        remove2("CARD_ID_FOR_OFFER");
        remove2("DUE_DATE_WARNING_DAYS");
        remove2("AUTO_PAY_TERMS_N_CONDITION");
        remove2("SMS_FACTOR");
        remove2("EMAIL_FACTOR");
        remove2("IS_SMS_ONLY");
        remove2("IS_EMAIL_ONLY");
        remove2("ALL_FACTOR_TYPES");
        remove2(IS_RB_SMS_SELECTED);
        remove2(IS_RB_EMAIL_SELECTED);
        remove2("IS_FROM_CODE_VERIFICATION_FRAGMENT");
        remove2("IS_SESSION_TIME_OUT");
        remove2("IS_FROM_BIOMETRICS");
        remove2("set_api_success_in_notifications_flow");
        remove2("CARD_UPDATED");
        // Cookies are cleared last, after every preference edit above has been queued.
        clearCookies();
    }

    public static void clearAll() {
        // Removes every key, including AUTO_TIME_OUT, which comes back only on the next init.
        preferences.edit().clear().apply();
    }

    public static void clearCookies() {
        try {
            // Removal runs asynchronously with a callback that does nothing; flush persists the
            // cookie store, and setAcceptCookie(false) stops new cookies being stored. Any
            // exception is logged instead of thrown.
            CookieManager.getInstance().removeAllCookies(AppPreferences::onCookiesRemoved);
            CookieManager.getInstance().flush();
            CookieManager.getInstance().setAcceptCookie(false);
        } catch (Exception e) {
            DebugLogger.logInfo("AppPref", e.getMessage());
        }
    }

    private static void onCookiesRemoved(Boolean value) {
        // No-op callback for cookie removal.
    }

    private static void clearBaseUrl() {
        remove2("BASE_URL");
    }
}

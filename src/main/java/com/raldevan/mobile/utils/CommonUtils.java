/*
 * Static helpers used across the app: null-safe collection and string checks, text formatting and
 * digit masking, JSON building and parsing with Gson, version and device strings, Geocoder
 * lookups, Firebase sign-in and remote config URLs, and intents for sharing and notification
 * settings. The class keeps no state of its own. Values come from AppPreferences, FirebaseAuth,
 * FirebaseRemoteConfig and the system services. maskDigits relies on tokenize and maskDigitTokens,
 * the locality lookups reuse nullToEmptyList and toTitleCase, and the version strings build on
 * getVersionCode.
 */
package com.raldevan.mobile.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.pm.PackageInfoCompat;

import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.others.UserAccountResponse;
import com.raldevan.mobile.api.models.phase2.mailingaddress.request.Address;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import app.logging.AppPreferences;
import app.logging.AppVersion;
import app.logging.DebugLogger;

import org.json.JSONObject;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.ResponseBody;

public class CommonUtils {

    private static final List<String> TEST_USERNAMES = Arrays.asList("user_alpha", "user_bravo", "user_charlie");

    /**
     * Delegates to generateSixDigitNumber and logs the value, so the result is six digits, each
     * from 1 to 8, between 111111 and 888888.
     */
    public static int getRandomNumber(Context context) {
        int randomIntegerBetweenTenThousandAndNintyThousandNineninetyNine = generateSixDigitNumber();
        DebugLogger.logDebug("Utils",
                "Random Number: " + randomIntegerBetweenTenThousandAndNintyThousandNineninetyNine);
        return randomIntegerBetweenTenThousandAndNintyThousandNineninetyNine;
    }

    /**
     * Username and password are escaped and quoted by JSONObject.quote, but isCreditAccount is
     * inserted as raw text, so it must already be a JSON literal such as "true" or "false"; e.g.
     * ("a", "b", "true") gives {"Username":"a","Password":"b","CreditAccount":true}.
     */
    public static String buildLoginJson(String username, String password, String isCreditAccount) {
        return "{\"Username\":" + JSONObject.quote(username) + ",\"Password\":" + JSONObject.quote(password) + ",\"CreditAccount\":" + isCreditAccount + "}";
    }

    public static int getVersionCode(PackageInfo packageInfo) {
        // getLongVersionCode puts versionCodeMajor in the upper 32 bits; the int cast keeps only
        // the lower 32 bits, the plain versionCode.
        return (int) PackageInfoCompat.getLongVersionCode(packageInfo);
    }

    public static boolean isAppInForeground() {
        boolean isInForeground = false;
        ActivityManager.RunningAppProcessInfo foregroundAppProcess = new ActivityManager
                .RunningAppProcessInfo();
        // getMyMemoryState fills the passed info for the calling process, so no list of running
        // processes is needed; both the foreground and the visible importance count as in
        // foreground.
        ActivityManager.getMyMemoryState(foregroundAppProcess);
        if (foregroundAppProcess.importance == ActivityManager.RunningAppProcessInfo
                .IMPORTANCE_FOREGROUND
                || foregroundAppProcess.importance == ActivityManager.RunningAppProcessInfo
                .IMPORTANCE_VISIBLE) {
            isInForeground = true;
        }
        return isInForeground;
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isSixDigitCode(String pin) {
        // Checks only the length, not that the characters are digits, so "12ab56" passes and null
        // or "12345" fail.
        return (pin != null && pin.length() == 6);
    }

    public static boolean isQuickViewEnabled() {
        return AppPreferences.getBoolean("QUICK_VIEW_ENABLED");
    }

    public static boolean isStringEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isUserLoggedIn() {
        return (FirebaseAuth.getInstance().getCurrentUser() != null);
    }

    public static boolean isValidMonth(String month) {
        if (month == null || month.isEmpty())
            return false;
        // Only the part before the first "/" is read; "07/29" gives 7 and is valid, "13/29" gives
        // 13 and fails, and a non-numeric part such as "ab/29" leaves 0 and fails.
        String[] parts = month.split("/");
        int monthBegineDD = 0;
        try {
            monthBegineDD = Integer.parseInt(parts[0]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return (monthBegineDD > 0 && monthBegineDD <= 12);
    }

    public static void loginToFirebase(Activity activity) {
        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
        try {
            // The listener is registered against the activity, so Play Services drops it when the
            // activity stops; an exception while getting the token or starting sign-in is printed
            // and sign-in is not attempted.
            firebaseAuth.signInWithCustomToken(Base64Utils.getFirebaseToken(activity)).addOnCompleteListener(activity, CommonUtils::onFirebaseLoginComplete);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Only logs the outcome: the success flag when sign-in worked, otherwise the task's exception.
     */
    private static void onFirebaseLoginComplete(Task task) {
        if (task.isSuccessful()) {
            DebugLogger.logDebug("loginIntoFirebase", String.valueOf(task.isSuccessful()));
        } else {
            DebugLogger.logDebug("loginIntoFirebase", String.valueOf(task.getException()));
        }

    }

    public static <T> T fromJsonBody(ResponseBody responseNotification, Class<T> cls) {
        try {
            // string() reads the whole body; any failure, including a null body or JSON that does
            // not fit cls, makes the method return null.
            String json = responseNotification.string();
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
        }
        return null;
    }

    public static String removeWhitespace(String str) {
        return str.replaceAll("\\s+", "");
    }

    public static <T> List<T> nullToEmptyList(@Nullable List<T> list) {
        // The empty list from Collections.emptyList cannot be modified, so callers must not add to
        // the returned list when the input was null.
        return list == null ? Collections.emptyList() : list;
    }

    public static Intent createShareIntent(String text) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/html");
        // The text goes through AppUtils.parseHtml before being attached, and the MIME type is set
        // to text/html.
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, AppUtils.parseHtml(text));
        return sharingIntent;
    }

    public static boolean isPushOptInMismatched(UserAccountResponse userAccountResponse, Context context) {
        // True in two cases: the account says push is opted in but system notifications are off,
        // or system notifications are on, the account is not opted in, and the
        // IS_PUSH_NOTIFICATION_FORCED_STOP preference is not set. && binds tighter than ||, so
        // each case is evaluated as a whole before they are combined.
        return userAccountResponse != null && context != null
                && (userAccountResponse.isPushNotificationsOpted() && !NotificationManagerCompat
                .from(context).areNotificationsEnabled()
                || NotificationManagerCompat.from(context).areNotificationsEnabled()
                && !userAccountResponse.isPushNotificationsOpted() && !AppPreferences.getBoolean(
                "IS_PUSH_NOTIFICATION_FORCED_STOP"));
    }

    private static List<String> tokenize(String str) {
        List<String> matchList = new ArrayList<>();
        // Splits into runs of ASCII digits, runs of ASCII letters or underscore, and runs of
        // anything else, so every character lands in exactly one token; e.g. "AB1234-5678" gives
        // ["AB", "1234", "-", "5678"].
        Pattern regex = Pattern.compile("[0-9]+|[a-zA-Z_]+|[^\\w]+");
        Matcher regexMatcher = regex.matcher(str);
        while (regexMatcher.find()) {
            matchList.add(regexMatcher.group());
        }
        return matchList;
    }

    public static void copyToClipboard(Context context, String label, String textToCopy) {
        if (context == null) {
            return;
        }

        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(label, textToCopy);
        // The toast is shown only when the clipboard service exists, and it appears just before
        // the clip is set.
        if (clipboard != null) {
            AppUtils.showToast(context, context.getString(R.string.text_copied));
            clipboard.setPrimaryClip(clip);
        }
    }

    public static boolean isTrue(Boolean booleanValue) {
        // Unboxes only when the value is non-null, so null counts as false.
        return booleanValue != null && booleanValue;
    }

    public static String toTitleCase(String str) {

        if (TextUtils.isEmpty(str)) {
            return "";
        }

        // Lowercasing first means only the first letter of each word ends up upper case; e.g. "
        // hELLO   wORLD" gives "Hello World" because the empty pieces from repeated spaces are
        // skipped.
        str = str.toLowerCase();

        String[] words = str.split(" ");
        StringBuilder titleCaseBuilder = new StringBuilder();

        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            titleCaseBuilder.append(Character.toUpperCase(word.charAt(0)))
                    .append(word.substring(1)).append(" ");
        }

        return titleCaseBuilder.toString().trim();
    }

    public static boolean isWithinServiceHours() {

        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar.getInstance() is in the device zone; switching the zone recomputes the
            // fields, so HOUR_OF_DAY is Pacific time.
            calendar.setTimeZone(TimeZone.getTimeZone("America/Los_Angeles"));
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // True from 03:00 up to but not including 21:00 Pacific time; e.g. hour 20 gives true
            // and hour 21 gives false.
            return hour >= 3 && hour < 21;
        } catch (Exception exception) {
            DebugLogger.logInfo("Utils", exception.getMessage());
        }

        return false;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        // Compares the day, month and year fields in each calendar's own time zone, so two
        // calendars in different zones can differ even for the same instant.
        return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Masks digits in each whitespace-separated word that contains one, keeping the first two
     * characters of every digit token; e.g. "Card 123456" gives "Card 12**** ". Words are rejoined
     * with single spaces, and a space follows the last word too. Text with no digit is returned
     * unchanged.
     */
    public static String maskDigits(String str) {
        StringBuilder result;
        StringBuilder inputCode = new StringBuilder();
        StringBuilder seperatedString = new StringBuilder();
        if (str.matches(".*\\d+.*")) {
            String[] arrOfStr = str.split("\\s+");
            for (String s : arrOfStr) {
                // The same builder is cleared and reused for each word; inputCode.append copies
                // its contents before the next clear, so the order of these steps matters.
                seperatedString.setLength(0);
                if (s.matches(".*\\d+.*")) {
                    result = maskDigitTokens(tokenize(s), seperatedString);
                } else {
                    result = new StringBuilder(s);
                }
                inputCode.append(result);
                inputCode.append(" ");
            }
            return inputCode.toString();
        } else {
            return str;
        }

    }

    /**
     * Only tokens that contain a digit are changed, and only at index 2 onward; e.g. the tokens
     * "AB", "1234", "-", "5678" become "AB12**-56**", so each digit run keeps its own first two
     * digits.
     */
    private static StringBuilder maskDigitTokens(List<String> token, StringBuilder result) {
        for (String aToken : token) {
            String part = aToken;
            StringBuilder subStringLiner = new StringBuilder(part);
            if (part.matches(".*\\d+.*")) {
                if (part.length() > 2) {
                    for (int charIndex = 2; charIndex < part.length(); charIndex++) {
                        if (Character.isDigit(subStringLiner.charAt(charIndex)))
                            subStringLiner.setCharAt(charIndex, '*');
                    }
                }
            }
            result.append(subStringLiner);
        }
        return result;
    }

    public static int generateSixDigitNumber() {
        Random rand;
        StringBuilder randomNumber = new StringBuilder();
        try {
            rand = SecureRandom.getInstance("SHA1PRNG");
            for (int charIndex = 0; charIndex < 6; charIndex++) {
                // nextInt(8) + 1 yields 1 to 8, so no digit is ever 0 or 9 and the number always
                // has exactly six digits.
                randomNumber.append(rand.nextInt(8) + 1);
            }
        } catch (NoSuchAlgorithmException exception) {
            DebugLogger.logInfo("Exception", exception.getMessage());
        }
        return Integer.parseInt(randomNumber.toString());
    }

    public static String formatAddress(Address address) {
        String formattedAddress = "";
        try {
            if (address != null && address.isAddressNotEmpty()) {
                // Gives two lines, "line one, line two" and "city, state zip"; e.g. "1 Main St,
                // Apt 2\nSpringfield, NV 89001". An address that fails isAddressNotEmpty, or a
                // null one, gives "".
                formattedAddress = String.format("%s, %s\n%s, %s %s", address.getAddressLineOne(), address.getAddressLineTwo(),
                        address.getCity(), address.getState(), address.getZipCode());
            }
        } catch (Exception e) {
            DebugLogger.logInfo("Utils", e.getMessage());
        }

        return formattedAddress;
    }

    public static String addressToJson(Address address) {
        String addressJson = "";

        try {
            if (address != null && address.isAddressNotEmpty()) {
                // The JSON uses Gson's default field naming; a null or empty address gives ""
                // rather than "null".
                addressJson = new Gson().toJson(address);
            }

        } catch (Exception e) {
            DebugLogger.logInfo("Utils", e.getMessage());
        }

        return addressJson;
    }

    public static String getAppVersionString(Context context) {

        String appVersionString = "";
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Produces "name[code]" with no space, e.g. "2.1.0[210]"; any failure leaves "".
            appVersionString = String.format("%s[%s]", pInfo.versionName, CommonUtils.getVersionCode(pInfo));

        }catch (Exception e){
            DebugLogger.logInfo("Utils", e.getMessage());
        }
        return appVersionString;
    }

    public static String getDisplayVersion() {
        String displayVersion = "";
        try {
            // Returns the fixed version text with a single leading space in front of it.
            displayVersion = String.format(" %s", "24.03.1");
        } catch (Exception e) {
            DebugLogger.logInfo("Utils", e.getMessage());
        }

        return displayVersion;
    }

    public static String getPrivacyPolicyUrl() {
        // Each URL getter returns the currently active remote config value for its key.
        return FirebaseRemoteConfig.getInstance().getString("url_privacy_policy");
    }

    public static String getSecurityPolicyUrl() {
        return FirebaseRemoteConfig.getInstance().getString("url_security_policy");
    }

    public static String getTermsOfUseUrl() {
        return FirebaseRemoteConfig.getInstance().getString("url_terms_of_use");
    }

    public static String getPostalCodeFromLocation(Context context, Double latitude, Double longitude) {
        String postalCode = "";


        // The point (0, 0) is treated as no location and returns "" without calling the Geocoder.
        if (latitude == 0 && longitude == 0) {
            return "";
        }

        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<android.location.Address> addresses = null;
        try {
            // Asks for up to 5 results and takes the first that has a postal code; if none has
            // one, or the lookup throws IOException, the result is "".
            addresses = gcd.getFromLocation(latitude, longitude, 5);
            for (android.location.Address address : nullToEmptyList(addresses))
                if (address.getPostalCode() != null) {
                    postalCode = address.getPostalCode();
                    break;
                }
        } catch (IOException e) {
            DebugLogger.logInfo("Utils", e.getMessage());
        }

        return postalCode;
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        // Returns "" for a null context and the device's ANDROID_ID string otherwise.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String removeSpacesAndDashes(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Removes only the space character and hyphen; e.g. "1-800 555" gives "1800555", while
        // tabs are kept.
        return value.replaceAll("[ -]", "");
    }

    public static String getBaseUrl() {
        String baseUrl = AppPreferences.getString("BASE_URL");
        if (!TextUtils.isEmpty(baseUrl)) {
            DebugLogger.logDebug("Utils", baseUrl.substring(0, baseUrl.length() - 1));
            return baseUrl.substring(0, baseUrl.length() - 1);
        } else {
            return "https://www.portal.example";
        }

    }

    public static Double roundToOneDecimal(Double value) {
        // Math.round rounds half toward positive infinity; e.g. 3.14 gives 31.4, then 31, then
        // 3.1, and -1.25 gives -12.5, then -12, then -1.2.
        return Math.round(value * 10.0) / 10.0;
    }

    public static String toJson2(Object obj) {
        return new Gson().toJson(obj);
    }

    public static String getIpAddress() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            if (en == null)
                return null;
            while (en.hasMoreElements()) {
                NetworkInterface intf = en.nextElement();
                Enumeration<InetAddress> enumIPAddr = intf.getInetAddresses();
                while (enumIPAddr.hasMoreElements()) {
                    InetAddress inetAddress = enumIPAddr.nextElement();
                    // Returns the first non-loopback IPv4 address in the order the interfaces are
                    // listed; no such address, a SocketException or a NullPointerException gives
                    // null.
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (SocketException ex) {
            DebugLogger.logInfo("Utils", "Exception " + ex);
        } catch (NullPointerException ex) {
            DebugLogger.logInfo("Utils", "Exception " + ex);
        }
        return null;
    }

    public static String getVersionWithCode(Context context) {
        String versionName = null;
        int versionCode = 0;

        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = CommonUtils.getVersionCode(pInfo);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            DebugLogger.logInfo("", e.getMessage());
        }

        // Produces "name [code]" with a space, e.g. "2.1.0 [210]"; if the package is not found, it
        // gives "null [0]".
        return String.format(Locale.getDefault(), "%s [%d]", versionName, versionCode);
    }

    public static String getAndroidVersion() {

        // Adds "Android " in front of the release string from Build.VERSION.RELEASE.
        return String.format(Locale.getDefault(),"Android %s",Build.VERSION.RELEASE);
    }


    public static Intent createNotificationSettingsIntent(String packageName) {
        Intent intent = new Intent();
        // When started, this intent opens the system notification settings page for the given
        // package.
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName);
        return intent;
    }

    public static String extractPhoneNumber(String str) {
        if (!TextUtils.isEmpty(str)) {
            // Finds the first substring shaped like d-ddd-ddd-dddd; e.g. "Call 1-800-555-0199
            // today" gives "1-800-555-0199", and no match or empty input gives "".
            Pattern pattern = Pattern.compile("\\d{1}-\\d{3}-\\d{3}-\\d{4}");
            Matcher matcher = pattern.matcher(str);
            if (matcher.find()) {
                return matcher.group();
            }
        }
        return "";
    }
    /**
     * Fetch the locality of the location based
     * on the latitude and longitude.
     */
    public static String getLocalityFromLocation(Context context, Double latitude,
                                                 Double longitude) {

        // The point (0, 0) skips the lookup and returns the generic location string. Otherwise the
        // first non-null locality among up to 5 results is title-cased.
        if (latitude == 0 && longitude == 0) {
            return context.getString(R.string.location);
        }

        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<android.location.Address> addresses = null;
        try {
            addresses = gcd.getFromLocation(latitude, longitude, 5);

            for (final android.location.Address address : nullToEmptyList(addresses))
                if (address.getLocality() != null)
                    return toTitleCase(address.getLocality());

        } catch (final IOException ex) {
            DebugLogger.logInfo("Utils", ex.getMessage());
        }

        return context.getString(R.string.location);
    }

    public static String getLocalityFromName(Context context, String locationName) {

        if (TextUtils.isEmpty(locationName)) {
            return context.getString(R.string.location);
        }

        Geocoder gcd = new Geocoder(context, Locale.getDefault());
        List<android.location.Address> addresses = null;
        try {
            addresses = gcd.getFromLocationName(locationName, 5);

            for (final android.location.Address address : nullToEmptyList(addresses))
                if (address.getLocality() != null)
                    return toTitleCase(address.getLocality());

        } catch (final IOException ex) {
            DebugLogger.logInfo("Utils", ex.getMessage());
        }

        // When no result has a locality or the lookup fails, the name that was passed in is
        // returned, not the generic location string.
        return locationName;
    }

    /**
     * The app version sent with profile and enrollment requests, as getVersionWithCode gives it.
     */
    public static String getMobileAppVersion(Context context) {
        return getVersionWithCode(context);
    }

    /**
     * The operating system sent with profile and enrollment requests, as getAndroidVersion gives it.
     */
    public static String getMobileOperatingSystem() {
        return getAndroidVersion();
    }

    /**
     * The app's version name (the fixed version text, as AppVersion holds it).
     */
    public static String getAppVersionName() {
        return AppVersion.INSTANCE.getVersion();
    }

    /**
     * Turns the phone number shown in a link (for example "1-800-555-0199" or "tel:1-800-555-0199")
     * into one that can be dialled: keypad letters become digits and separators are dropped.
     * A null or empty link gives "".
     */
    public static String getDialablePhoneNumberFromLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        String number = link.trim();
        // The "tel:" prefix is matched ignoring case, so "TEL:" and "Tel:" are stripped too.
        if (number.regionMatches(true, 0, "tel:", 0, 4)) {
            number = number.substring(4);
        }
        // Letters are converted before separators are removed; e.g. "1-800-FLOWERS" gives
        // "1-800-3569377" and then "18003569377".
        return PhoneNumberUtils.stripSeparators(PhoneNumberUtils.convertKeypadLettersToDigits(number));
    }
}

/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry
 * serves. It keeps its values in memory: the defaults the app sets (from a defaults XML resource
 * or a map) and the values "served" by the Remote Config server, which is not here: PUBLISHED holds
 * what it serves from the start, the values the jobs read that the app has no default for (among
 * them credit protection's offer, in the additional account flow and on its own), and a test puts
 * its own over them in SERVED; fetch() takes both and activate() makes them win over the
 * defaults, at once.
 */
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    public static final String DEFAULT_VALUE_FOR_STRING = "";

    private static FirebaseRemoteConfig instance;

    /** What the Remote Config server serves from the start. */
    public static final Map<String, String> PUBLISHED = new HashMap<>();

    /** What a test has the server serve over PUBLISHED. */
    public static final Map<String, String> SERVED = new HashMap<>();

    static {
        // The source codes of the cards that earn 5% cash back (X5).
        PUBLISHED.put("x5_cashback_reward_source_codes", "[\"CBX5\"]");
        String jobLossAndDisability = "[{\"title\":\"Job loss\",\"text\":\"Your minimum payment is paid if you lose your job.\"},"
                + "{\"title\":\"Disability\",\"text\":\"Your minimum payment is paid while you can't work.\"}]";
        PUBLISHED.put("credit_protection_in_ma_flow", "{"
                + "\"variant1Paragraph\":" + creditProtection("Protect Your New Account",
                        "[{\"title\":\"Protection\",\"text\":\"Pays your minimum payment if you lose your job or can't work.\"}]")
                + ",\"variant2Bullets\":" + creditProtection("Protect Your New Account", jobLossAndDisability)
                + ",\"variant3\":" + creditProtection("Protect Your New Account",
                        "[\"Your minimum payment is paid if you lose your job.\",\"Your minimum payment is paid while you can't work.\"]")
                + "}");
        PUBLISHED.put("credit_protection_single_offer", "{\"data\":" + creditProtection("Protect Your Account", jobLossAndDisability) + "}");
        PUBLISHED.put("refer_a_friend", "{\"Control\":{\"detailsPageTitle\":\"Refer a friend\","
                + "\"detailsPageDescription\":\"Invite your friends to apply for a card of their own.\","
                + "\"hasCustomShareSheet\":false,\"rafShareContent\":{"
                + referral("messageContent", "I'd like you to apply for a card: <LINK>") + ","
                + referral("emailContent", "I'd like you to apply for a card: <LINK>") + ","
                + referral("facebookContent", "Apply for a card: <LINK>") + ","
                + referral("twitterContent", "Apply for a card: <LINK>") + "}}}");
    }

    private static String creditProtection(String title, String bullets) {
        return "{\"acceptActionLabel\":\"Continue\",\"body\":{\"acceptActionLabel\":\"Yes, Protect My Account\","
                + "\"actionsPrompt\":\"Would you like to add credit protection?\",\"bullets\":" + bullets + ","
                + "\"declineActionLabel\":\"No, Thanks\",\"text\":\"Credit protection can help when life takes a turn.\","
                + "\"title\":\"" + title + "\"}}";
    }

    private static String referral(String channel, String description) {
        return "\"" + channel + "\":{\"nonAmexRAFLink\":\"https://apply.example/refer?channel=" + channel
                + "\",\"amexRAFLink\":\"https://apply.example/refer?channel=" + channel + "&card=amex\","
                + "\"subject\":\"Apply for a card\",\"description\":\"" + description + "\"}";
    }

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public FirebaseRemoteConfigSettings getConfigSettings() {
        return settings;
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            defaults.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return Tasks.forResult(null);
    }

    /**
     * Reads a defaults resource of the form
     * {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}.
     */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        try (XmlResourceParser parser =
                FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId)) {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key = parser.getText();
                    } else if ("value".equals(tag)) {
                        value = parser.getText();
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> fetch() {
        fetched.clear();
        fetched.putAll(PUBLISHED);
        fetched.putAll(SERVED);
        return Tasks.forResult(null);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return fetch();
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public Task<Boolean> fetchAndActivate() {
        fetch();
        return activate();
    }

    public synchronized String getString(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        return value == null ? DEFAULT_VALUE_FOR_STRING : value;
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key).trim());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}

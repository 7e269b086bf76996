package com.raldevan.mobile.bank;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.module.yodlee.ui.yodleeWeb.YodleeJSInterfaceHandler;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Steps the bank and profile tests share. */
final class BankFlows {

    private BankFlows() {
    }

    /**
     * Starts the app against the stand-in. The Remote Config server serves the home screen's
     * insurance tile and the cease-and-desist screens' texts (the Remote Config stand-in does not
     * read the shipped defaults yet).
     */
    static AppDriver launch() throws Exception {
        FirebaseRemoteConfig.SERVED.put("insurance_product",
                "{\"title\":\"Insurance\",\"description\":\"Coverage options.\",\"buttonTitle\":\"Learn More\"}");
        FirebaseRemoteConfig.SERVED.put("cease_and_desist", "{\"resume_notification_screen\":{\"title\":"
                + "\"Notifications Are Off\",\"description\":\"Enter your initials to resume account notifications.\","
                + "\"initials_message\":\"Your initials\"},\"attorney_off_screen\":{\"title\":\"Notifications Are Off\","
                + "\"description\":\"Notifications were turned off at your attorney's request. Call us to change this.\"}}");
        return AppDriver.launch();
    }

    /** Signs in, opens the Settings tab, its Profile section, and taps one of the section's rows. */
    static void openProfile(AppDriver app, String row) throws Exception {
        app.signIn();
        app.click(R.id.navigation_settings);
        app.clickInList("Profile");
        app.clickInList(row);
    }

    /**
     * From the bank account list: fills in a checking account with the given routing and account
     * numbers (and the bank's name, for a routing number the bank's directory does not know).
     */
    static void fillCheckingAccount(AppDriver app, String routing, String bank, String account, String reEntered)
            throws Exception {
        app.click(R.id.add_account_btn);
        app.click(R.id.radio_checking_account);
        app.type(R.id.et_routing_number, routing);
        if (bank != null) {
            app.type(R.id.et_financial_institution, bank);
        }
        app.type(R.id.et_account_number, account);
        app.type(R.id.et_re_enter_account_number, reEntered);
    }

    /**
     * Taps the view of the given id and returns the message of the snackbar the app shows in
     * answer (null if none within ten seconds). The snackbar is read while it shows: settle()
     * runs the clock past its display time, after which it is gone.
     */
    static String clickForSnackbar(AppDriver app, int id) throws Exception {
        app.press(app.view(id));
        try {
            for (int step = 0; step < 500; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                TextView text = app.activity().getWindow().getDecorView()
                        .findViewById(com.google.android.material.R.id.snackbar_text);
                if (text != null && text.getText().length() > 0) {
                    return text.getText().toString();
                }
                Thread.sleep(20);
            }
            return null;
        } finally {
            app.settle();
        }
    }

    /**
     * Plays the Yodlee FastLink page the instant-verification screen opens. Robolectric has no
     * browser engine, so this does what the web view would: it posts the access token the app
     * holds to the FastLink page (served by the bank stand-in in place of Yodlee's host) and runs
     * the page's script, which reports the linked account to the app's YWebViewHandler.
     */
    static void fastLink(AppDriver app) throws Exception {
        WebView web = app.view(R.id.webview);
        YodleeJSInterfaceHandler page =
                (YodleeJSInterfaceHandler) shadowOf(web).getJavascriptInterface("YWebViewHandler");
        HttpURLConnection connection = (HttpURLConnection)
                new URL(app.server.baseUrl() + "authenticate/samplebank/fastlink/").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("accessToken=" + URLEncoder.encode("Bearer " + page.getAccessToken(), StandardCharsets.UTF_8)
                    + "&extraParams=" + URLEncoder.encode("configName=secureVerification", StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8));
        }
        String html = new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        String script = "window.YWebViewHandler.postMessage(JSON.stringify(";
        String message = html.substring(html.indexOf(script) + script.length(), html.lastIndexOf("));</script>"));
        page.postMessage(message);
        app.settle();
    }
}

package com.raldevan.mobile.rewards;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.raldevan.mobile.testing.AppDriver;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the rewards tests share: reaching a card's overview, and the web pages the app opens. */
final class RewardsSteps {

    private RewardsSteps() {
    }

    /** Signs in and taps the card on the accounts screen, which opens its overview. */
    static void signInToCard(AppDriver app, String card) throws Exception {
        app.signIn();
        app.clickText(card);
    }

    /** The address the shown web view loaded last. */
    static String loadedUrl(AppDriver app) {
        WebView web = find(app.activity().getWindow().getDecorView(), WebView.class);
        if (web == null) {
            throw new AssertionError("No web page shown; the screen shows " + app.texts());
        }
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Submits a form of the web page at the given address, as the user does in the web view. */
    static int submit(String address, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection(Proxy.NO_PROXY);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        int status = connection.getResponseCode();
        connection.disconnect();
        return status;
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

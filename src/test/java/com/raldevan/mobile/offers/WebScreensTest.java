/*
 * Drives the signed-in app through its web screens and checks which address each WebView loads.
 * The PIN and balance transfer pages must come from the test server after a login-redirect
 * request, and the chat page must keep its own links while handing outside ones to the system.
 * Each test reads the shadowed WebView's last loaded URL and the server's request log.
 * DebuggingWebView stands in for WebView's static debugging switch in the chat test only.
 */
package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.cardmember.LivePersonTokenResponse;
import com.raldevan.mobile.phase2.webview.activity.WebActivityNew;
import com.raldevan.mobile.testing.AppDriver;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The bank's web pages the app shows in a WebView after a single sign-on. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /** Settings, Features, Change PIN: the PIN page opens signed on, from the bank's redirect. */
    @Test
    public void changePin() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickText("Features");
            app.clickInList("Change PIN");

            assertTrue(app.texts().toString(), app.shows("Change PIN"));
            // The server's request log must include a login-redirect call made on the way to the
            // page.
            assertTrue(app.server.log().toString().contains("login-redirect"));
            WebView page = app.view(R.id.wv_express_payment);
            String url = shadowOf(page).getLastLoadedUrl();
            assertTrue(url, url.startsWith(app.server.baseUrl()) && url.indexOf("https://", 1) < 0
                    && url.contains("/web/WebSitePinNowPage?cardId="));
        }
    }

    /** A balance transfer offer opens the bank's balance transfer page, signed on. */
    @Test
    public void balanceTransferSignOn() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Balance Transfer");

            assertTrue(app.server.log().toString().contains("login-redirect"));
            WebView page = app.view(R.id.wv_express_payment);
            String url = shadowOf(page).getLastLoadedUrl();
            // The same address rules as the PIN page, here for card 1001.
            assertTrue(url, url.startsWith(app.server.baseUrl()) && url.indexOf("https://", 1) < 0
                    && url.contains("/web/WebSiteBalanceTransfersPage?cardId=1001"));
        }
    }

    /** A WebView that records whether remote debugging of the app's WebViews was switched on. */
    @Implements(WebView.class)
    public static class DebuggingWebView extends ShadowWebView {
        /**
         * Static so the static setter can write it and the test can read it; false until the app
         * calls the setter, then the last value passed.
         */
        static boolean debugging;

        @Implementation
        public static void setWebContentsDebuggingEnabled(boolean enabled) {
            debugging = enabled;
        }
    }

    /**
     * The representative chat opens on the chat page; a link to another site opens outside the app,
     * and the app's WebViews are not open to remote debugging in a build that is not debuggable.
     */
    @Test
    @Config(shadows = DebuggingWebView.class)
    public void representativeChat() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            // The chat address comes from Remote Config's live_chat_url, set as a default after
            // sign-in and before the activity starts, so the chat loads from the test server.
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                    Collections.singletonMap("live_chat_url", (Object) (app.server.baseUrl() + "chat")));
            // The token's "payment" value reappears as subject=payment in the loaded chat URL.
            app.activity().startActivity(new Intent(app.activity(), WebActivityNew.class)
                    .putExtra("WEB_ACTIVITY_NAVIGATION_FRAGMENT", 2)
                    .putExtra("BUNDLE_LPC_TOKEN", new LivePersonTokenResponse("jwe-1", "payment")));
            app.settle();

            WebView chat = app.view(R.id.wvLivePersonChat);
            String page = shadowOf(chat).getLastLoadedUrl();
            assertTrue(page, page.startsWith(app.server.baseUrl() + "chat?subject=payment"));
            // This holds when the app never enabled debugging, or when it last passed false.
            assertFalse(DebuggingWebView.debugging);

            // The client claims the outside link by returning true and hands it to the system as a
            // view intent.
            assertTrue(shadowOf(chat).getWebViewClient().shouldOverrideUrlLoading(chat, link("https://elsewhere.example/offer")));
            app.settle();
            // The chat page is unchanged, so the outside link was not loaded in the WebView.
            assertEquals(page, shadowOf(chat).getLastLoadedUrl());
            Intent opened = app.handedOn.get(app.handedOn.size() - 1);
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals("https://elsewhere.example/offer", opened.getDataString());
            // The chat's own pages stay in it.
            String help = app.server.baseUrl().replace("http://", "https://") + "chat/help";
            assertTrue(shadowOf(chat).getWebViewClient().shouldOverrideUrlLoading(chat, link(help)));
            // Here the client also returns true, but it loads the link in the same WebView itself.
            assertEquals(help, shadowOf(chat).getLastLoadedUrl());
        }
    }

    /**
     * A main-frame GET from a user gesture, not a redirect, with no headers, the way a tapped link
     * reaches shouldOverrideUrlLoading.
     */
    private static WebResourceRequest link(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }
}

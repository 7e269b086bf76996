package com.raldevan.mobile.offers;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
            assertTrue(url, url.startsWith(app.server.baseUrl()) && url.indexOf("https://", 1) < 0
                    && url.contains("/web/WebSiteBalanceTransfersPage?cardId=1001"));
        }
    }
}

package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.ViewIds;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Debit cards: the card's list, and adding one on the bank's web page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DebitCardsTest {

    /** The web page shown on the screen. */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Posts a form as the browser does; the address the answer sends the page on to. */
    static String submitForm(String address, String form) throws Exception {
        HttpURLConnection post = (HttpURLConnection) new URL(address).openConnection(Proxy.NO_PROXY);
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = post.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(303, post.getResponseCode());
        return post.getHeaderField("Location");
    }

    @Test
    public void debitCardsListAndAddOne() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            // The customer keeps one debit card on file for card 1002.
            JsonObject fund = new JsonObject();
            fund.addProperty("DebitFundId", 9001);
            fund.addProperty("SingleUse", false);
            fund.addProperty("FundSubType", "Visa Debit");
            fund.addProperty("IsExpired", false);
            fund.addProperty("FundAccountLast4", "4242");
            fund.addProperty("NickName", "Checking debit");
            fund.addProperty("ExpirationDate", System.currentTimeMillis() / 1000 + 400 * 86400L);
            JsonArray funds = new JsonArray();
            funds.add(fund);
            app.server.state().doc("debitCards").add("1002", funds);
            app.signIn();
            app.click(R.id.rlCardDetails);
            PayBillTest.tap(app, R.id.rlExpressPayment);
            app.click(R.id.btnMakePayment);
            app.click(R.id.rlPayDebitAtm);
            app.click(R.id.btnMakePayment);
            app.clickText("Add/Edit Card");
            assertTrue(app.texts().toString(), app.shows("Checking debit 4242"));

            app.click(ViewIds.addDebitCardView);
            WebView page = findWebView(app.activity().getWindow().getDecorView());
            String address = Shadows.shadowOf(page).getLastLoadedUrl();
            assertTrue(address, address.contains("/web/debit-funds?action=AddDebitFund&cardId=1002"));
            // The customer fills in the bank's page, which the browser posts; the page then goes on
            // to the address the bank answers with.
            String next = submitForm(app.server.baseUrl() + "web/debit-funds",
                    "cardId=1002&fundId=&cardNumber=4111111111111111&expiration=12%2F29&nickName=Travel");
            Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, app.server.baseUrl() + next.substring(1));
            app.settle();
            app.settle();

            assertTrue(app.texts().toString(), app.shows("Travel 1111"));
            assertTrue(app.texts().toString(), app.shows("Checking debit 4242"));
            assertEquals(2, app.server.state().doc("debitCards").getAsJsonArray("1002").size());
        }
    }
}

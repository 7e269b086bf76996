package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

import java.net.HttpURLConnection;

/** Debit cards: the card's list, adding one on the bank's web page, and an express payment from one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DebitCardsTest {

    @Test
    public void debitCardsListAddOneAndPayFromOne() throws Exception {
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
            app.click(R.id.cl_choose_payment_method);
            app.clickText("Add/Edit Debit/ATM Card");
            assertTrue(app.texts().toString(), app.shows("Checking debit 4242"));

            app.click(ViewIds.addDebitCardView);
            WebView page = app.webView();
            String address = Shadows.shadowOf(page).getLastLoadedUrl();
            assertTrue(address, address.contains("/web/debit-funds?action=AddDebitFund&cardId=1002"));
            // The customer fills in the bank's page, which the browser posts; the page then goes on
            // to the address the bank answers with.
            HttpURLConnection post = AppDriver.postForm(app.server.baseUrl() + "web/debit-funds",
                    "cardId=1002&fundId=&cardNumber=4111111111111111&expiration=12%2F29&nickName=Travel");
            assertEquals(303, post.getResponseCode());
            String next = post.getHeaderField("Location");
            Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, app.server.baseUrl() + next.substring(1));
            app.settle();
            app.settle();

            assertTrue(app.texts().toString(), app.shows("Travel 1111"));
            assertTrue(app.texts().toString(), app.shows("Checking debit 4242"));
            assertEquals(2, app.server.state().doc("debitCards").getAsJsonArray("1002").size());

            // The express payment of the minimum due from the card on file, with the express fee.
            app.back();
            app.clickText("Checking debit 4242");
            app.click(R.id.btnContinue);
            app.click(R.id.continueBtnLayout);
            assertTrue(app.texts().toString(), app.shows("Express Payment Submitted") && app.shows("Visa Debit 4242")
                    && app.shows("$34.95"));
            assertEquals(285.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
        }
    }
}

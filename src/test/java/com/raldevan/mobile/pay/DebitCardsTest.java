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

/**
 * Debit cards: the card's list, adding one on the bank's web page, and an express payment from one
 * on file or just added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class DebitCardsTest {

    /**
     * Signs in and, on an express payment by debit card, opens the debit cards screen from the
     * Pay From sheet.
     */
    static void openDebitCards(AppDriver app) throws Exception {
        app.signIn();
        app.click(R.id.rlCardDetails);
        PayBillTest.tap(app, R.id.rlExpressPayment);
        app.click(R.id.btnMakePayment);
        app.click(R.id.rlPayDebitAtm);
        app.click(R.id.btnMakePayment);
        app.click(R.id.cl_choose_payment_method);
        app.clickText("Add/Edit Debit/ATM Card");
    }

    /**
     * Adds a debit card for card 1002 on the bank's page: the customer fills it in, the browser
     * posts it, and the page then goes on to the address the bank answers with.
     */
    static void addDebitCard(AppDriver app, String number, String nickName) throws Exception {
        app.click(ViewIds.addDebitCardView);
        WebView page = app.webView();
        String address = Shadows.shadowOf(page).getLastLoadedUrl();
        assertTrue(address, address.contains("/web/debit-funds?action=AddDebitFund&cardId=1002"));
        HttpURLConnection post = AppDriver.postForm(app.server.baseUrl() + "web/debit-funds",
                "cardId=1002&fundId=&cardNumber=" + number + "&expiration=12%2F29&nickName=" + nickName);
        assertEquals(303, post.getResponseCode());
        String next = post.getHeaderField("Location");
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, app.server.baseUrl() + next.substring(1));
        app.settle();
        app.settle();
    }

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
            openDebitCards(app);
            assertTrue(app.texts().toString(), app.shows("Checking debit 4242"));

            addDebitCard(app, "4111111111111111", "Travel");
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

    @Test
    public void payFromDebitCardJustAdded() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            // No debit card on file: the Pay From sheet offers to add one.
            openDebitCards(app);
            addDebitCard(app, "5111111111112346", "Rent");
            app.back();

            // Back on the details screen, Pay From shows the card just added, and the payment goes from it.
            assertTrue(app.texts().toString(), app.shows("Pay From:") && app.shows("Rent 2346"));
            app.click(R.id.btnContinue);
            app.click(R.id.continueBtnLayout);
            assertTrue(app.texts().toString(), app.shows("Express Payment Submitted") && app.shows("2346"));
            assertEquals("2346", app.server.state().card("1002").getAsJsonArray("PendingPayments").get(0)
                    .getAsJsonObject().get("BankAccountNumber").getAsString());
        }
    }
}

/*
 * These tests launch the app, open the Credit Line Increase offer through OffersSupport, type a
 * monthly income and submit, then check both the screen and the fake server's state. Card 1001
 * starts at a 3000 credit limit, as the declined test shows it unchanged. A 2000 or 2000.50 income
 * is accepted and recorded as typed. A 1000 income is declined, the decline letter is consented to
 * with I Agree, and its share icon hands on a send intent.
 */
package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The credit line increase offer, from the Offers tab. */
@RunWith(RobolectricTestRunner.class)
public class CreditLineIncreaseTest {

    @Test
    public void acceptCreditLineIncreaseOffer() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Credit Line Increase");
            assertTrue(app.texts().toString(), app.shows("Alex, you are pre-approved for a credit line increase of $500."));
            // The field asks for the monthly income, which is what the request sends.
            assertEquals("Monthly income", ((EditText) app.view(R.id.etCliIncome)).getHint().toString());
            app.click(R.id.ivIncomeInfo);
            assertTrue(app.texts().toString(), app.shows("total monthly income: everything you receive in a month"));
            app.clickText("Done");
            app.type(R.id.etCliIncome, "2000");
            app.click(R.id.tvCliSubmit);

            assertTrue(app.texts().toString(), app.shows("Congratulations, Alex!"));
            // 3000 + the $500 increase = 3500, shown in currency form.
            assertTrue(app.shows("$3,500"));
            JsonObject card = app.server.state().card("1001");
            assertEquals(3500.0, card.get("CreditLimit").getAsDouble(), 0.001);
            // The first entry of the server's creditLineRequests list is taken as this test's
            // request.
            JsonObject request = app.server.state().doc("creditLineRequests").getAsJsonArray("List").get(0).getAsJsonObject();
            assertEquals(2000.0, request.get("MonthlyIncome").getAsDouble(), 0.001);
        }
    }

    /** An income with cents, as the field allows, is sent as typed. */
    @Test
    public void incomeWithCentsIsSent() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Credit Line Increase");
            app.type(R.id.etCliIncome, "2000.50");
            app.click(R.id.tvCliSubmit);

            assertTrue(app.texts().toString(), app.shows("Congratulations, Alex!"));
            JsonObject request = app.server.state().doc("creditLineRequests").getAsJsonArray("List").get(0).getAsJsonObject();
            // The cents survive the trip: 2000.50 reaches the server as 2000.5, not cut to 2000.
            assertEquals(2000.5, request.get("MonthlyIncome").getAsDouble(), 0.001);
        }
    }

    /** Too little income: the request is declined and the decline letter is consented to. */
    @Test
    public void lowIncomeIsDeclinedWithLetter() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Credit Line Increase");
            // 1000 is declined while 2000 passes in the other tests; the exact cutoff lies with
            // the fake server.
            app.type(R.id.etCliIncome, "1000");
            app.click(R.id.tvCliSubmit);
            assertTrue(app.texts().toString(), app.shows("Offer Not Accepted"));
            app.clickText("I Agree");

            assertTrue(app.texts().toString(), app.shows("Request Declined"));
            // The letter's icon shares the decline letter.
            app.click(R.id.ivDeclinedClose);
            // handedOn records the intents the app hands on; the last one must be a send intent.
            assertEquals(Intent.ACTION_SEND, app.handedOn.get(app.handedOn.size() - 1).getAction());
            JsonObject card = app.server.state().card("1001");
            // After a decline the limit stays at the starting 3000.
            assertEquals(3000.0, card.get("CreditLimit").getAsDouble(), 0.001);
            JsonObject letters = app.server.state().doc("letters");
            // The first key of the letters document is taken as the decline letter; Gson keeps
            // keys in insertion order, and an empty document would throw here.
            String id = letters.keySet().iterator().next();
            assertTrue(letters.getAsJsonObject(id).get("Consented").getAsBoolean());
        }
    }
}

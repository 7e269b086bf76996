/*
 * Before sign-in, seeds one payment for card 1002 in the server's payments document, then goes
 * from the Mastercard's overview to Payment History. It checks that the payment's amount,
 * description and reference appear and that the history came from a payment_history request.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Payment history: the card's payments as the server keeps them, from the card's overview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class PaymentHistoryTest {

    @Test
    public void overviewPaymentHistoryListsTheCardsPayments() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            JsonObject payment = new JsonObject();
            payment.addProperty("Amount", 75.0);
            payment.addProperty("Description", "Online Payment");
            // Times are in epoch seconds: 3 × 86400 seconds puts the payment three days before
            // now.
            payment.addProperty("PaymentDate", System.currentTimeMillis() / 1000 - 3 * 86400);
            payment.addProperty("Reference", "PAY778812");
            JsonArray history = new JsonArray();
            history.add(payment);
            // The history array is keyed by card id 1002, the card behind the Mastercard 5454 row
            // tapped below.
            state.doc("payments").add("1002", history);
        })) {
            app.clickText("Mastercard 5454");
            app.clickText("Payment History");

            assertTrue(app.activity() instanceof PaymentHistoryActivityNew);
            assertTrue(app.texts().toString(), app.shows("$75.00") && app.shows("Online Payment")
                    && app.shows("PAY778812"));
            // The log entry shows the list was fetched from the server rather than read from the
            // overview's data.
            assertTrue(app.server.log().contains("POST /jumphost/api/command [payment_history]"));
        }
    }
}

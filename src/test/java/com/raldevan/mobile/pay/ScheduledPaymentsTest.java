package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Scheduled payments: the card's list, and cancelling one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ScheduledPaymentsTest {

    /** A $50.00 payment scheduled five days ahead from the customer's bank account, on card 1002. */
    static void schedulePayment(AppDriver app) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject payment = new JsonObject();
        payment.addProperty("PaymentId", 777);
        payment.addProperty("PaymentReferenceNumber", "P777");
        payment.addProperty("Amount", 50.0);
        payment.addProperty("PaymentDate", now + 5 * 86400);
        payment.addProperty("SubmittedDate", now);
        payment.addProperty("BankAccountNumber", "000123456789");
        payment.addProperty("BankAccountType", 0);
        payment.addProperty("Type", 0);
        payment.addProperty("IsAutomatic", false);
        payment.addProperty("IsCancellable", true);
        payment.addProperty("PaymentStatus", "Scheduled");
        JsonObject card = app.server.state().card("1002");
        card.getAsJsonArray("PendingPayments").add(payment);
        card.addProperty("Balance", card.get("Balance").getAsDouble() - 50.0);
    }

    @Test
    public void scheduledPaymentsListAndCancel() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            schedulePayment(app);
            app.signIn();
            app.click(R.id.icAccountsMore);
            app.clickText("Scheduled Payments");
            assertTrue(app.texts().toString(), app.shows("$50.00"));

            app.click(R.id.tvCancelPayment);
            app.clickText(app.activity().getString(R.string.yes_cancel_payment));

            assertTrue(app.texts().toString(), app.shows("Your scheduled payment of $50.00 on"));
            assertEquals(0, app.server.state().card("1002").getAsJsonArray("PendingPayments").size());
            assertEquals(310.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
            assertTrue(app.texts().toString(), app.shows("has been canceled."));
        }
    }
}

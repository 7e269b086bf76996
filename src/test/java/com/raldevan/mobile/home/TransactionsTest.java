/*
 * Robolectric tests on a fixed 411 by 891 dp screen drive the signed-in app through AppDriver
 * against a fake server whose state HomeApp.signIn lets each test edit in a callback. The first
 * test adds a scheduled payment to card 1002, opens Mastercard 5454's transactions and checks
 * current and pending rows. It then switches to the newest statement period read back from the
 * server's state and opens one transaction's details. The second test empties the recent
 * transactions and checks the empty message.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.phase3.transaction.activity.TransactionActivityNew;
import com.raldevan.mobile.phase3.transaction.fragments.TransactionDetailFragment;
import com.raldevan.mobile.phase3.transaction.fragments.TransactionsFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Transactions: the current activity (with a payment still in process), a past statement period's
 * activity, and a transaction's details.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class TransactionsTest {

    @Test
    public void transactionsSinceLastStatementThenAStatementPeriodThenATransactionsDetails() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            JsonObject payment = new JsonObject();
            payment.addProperty("PaymentId", 9001);
            payment.addProperty("PaymentReferenceNumber", "PAY445566");
            payment.addProperty("Amount", 50.0);
            // PaymentDate is in epoch seconds: the current milliseconds divided by 1000, plus 2 ×
            // 86400 = 172800 seconds, puts the payment two days ahead.
            payment.addProperty("PaymentDate", System.currentTimeMillis() / 1000 + 2 * 86400);
            payment.addProperty("PaymentStatus", "Scheduled");
            // Card id 1002 also keys the statements array read below, so the payment, the list and
            // the periods concern one card.
            state.card("1002").getAsJsonArray("PendingPayments").add(payment);
        })) {
            app.clickText("Mastercard 5454");
            app.clickText("View All Transactions");
            assertTrue(app.activity() instanceof TransactionActivityNew);
            // Each assertion passes the screen's texts as its failure message, so a failure shows
            // what was on screen.
            assertTrue(app.texts().toString(), app.shows("Since Last Statement") && app.shows("Grocery Market")
                    && app.shows("$84.12"));
            // The payment in process lists in its own row under the pending heading.
            assertTrue(app.texts().toString(), app.shows("Pending Activity") && app.shows("Payment Scheduled")
                    && app.shows("$50.00"));

            app.clickText("Since Last Statement");
            // Index 0 of the card's statements array is taken as the newest period.
            JsonObject newest = app.server.state().doc("statements").getAsJsonArray("1002").get(0).getAsJsonObject();
            // StatementEndingDate is in seconds, so it is multiplied by 1000 for Date and then
            // formatted as two-digit month, day and year to match the period's label.
            String ending = new SimpleDateFormat("MM/dd/yy", Locale.US)
                    .format(new Date(newest.get("StatementEndingDate").getAsLong() * 1000));
            app.clickText("Statement Ending - " + ending);
            app.clickText("Done");
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof TransactionsFragment));
            assertTrue(app.texts().toString(), app.shows("Corner Pharmacy") && app.shows("$23.45"));
            // The period's summary names its figures.
            assertTrue(app.texts().toString(), app.texts().containsAll(
                    List.of("Average Daily Balance", "$239.25", "APR", "24.99%", "Monthly Periodic Rate")));
            // Grocery Market belongs to the current activity, so its absence shows the period's
            // rows replaced that list rather than being added to it.
            assertFalse(app.texts().toString(), app.shows("Grocery Market"));

            app.clickText("Corner Pharmacy");
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof TransactionDetailFragment));
            assertTrue(app.texts().toString(), app.shows("Reference Number")
                    && app.shows("Purchase at Corner Pharmacy, card ending 5454"));
            // The fake server's log is matched as one exact entry, method, path and command name
            // together.
            assertTrue(app.server.log().contains("POST /jumphost/api/command [transaction_details]"));
        }
    }

    @Test
    public void allTransactionsWithNoneThisPeriodSaySo() throws Exception {
        // An empty RecentTransactions array replaces the card's list before the screen loads.
        try (AppDriver app = HomeApp.signIn(state -> state.card("1002").add("RecentTransactions", new JsonArray()))) {
            app.clickText("Mastercard 5454");
            app.clickText("View All Transactions");
            assertTrue(app.texts().toString(), app.shows("There are no transactions to show."));
        }
    }
}

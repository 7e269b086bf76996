/*
 * Checks that the scheduled-payments screen lists each pending payment of card 1002, and that
 * cancelling one shows a confirmation with its amount and date and removes it from the server's
 * state. The payments are written straight into the server state before sign-in, so the app's
 * first fetch already finds them. schedulePayment adds a $50.00 payment, and the test copies it to
 * add a $20.00 payment four days later. That leaves two rows, and the one cancelled is not the
 * last.
 */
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Scheduled payments: the card's list, and cancelling one of them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class ScheduledPaymentsTest {

    /** A $50.00 payment scheduled five days ahead from the customer's bank account, on card 1002. */
    static void schedulePayment(AppDriver app) {
        // Payment dates are epoch seconds, not milliseconds. 86400 is the number of seconds in a
        // day, so now + 5 * 86400 falls five days ahead.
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
        // This is the live server state, so adding to the card's PendingPayments changes what the
        // app receives on its next request.
        JsonObject card = app.server.state().card("1002");
        card.getAsJsonArray("PendingPayments").add(payment);
        // The balance is lowered by the same 50.0, so the seeded card stays consistent with the
        // payment it now owes.
        card.addProperty("Balance", card.get("Balance").getAsDouble() - 50.0);
    }

    @Test
    public void scheduledPaymentsListAndCancel() throws Exception {
        // The try-with-resources block closes the driver even when an assertion fails.
        try (AppDriver app = PayBillTest.launch()) {
            schedulePayment(app);
            // And $20.00 nine days ahead, listed above it: the cancelled row is not the last one.
            JsonObject card = app.server.state().card("1002");
            // deepCopy is needed because the copy's PaymentId, Amount and PaymentDate are
            // overwritten next. Editing index 0 itself would change the $50 payment. Index 0 holds
            // the $50 entry because schedulePayment added it to the list.
            JsonObject later = card.getAsJsonArray("PendingPayments").get(0).getAsJsonObject().deepCopy();
            later.addProperty("PaymentId", 778);
            later.addProperty("Amount", 20.0);
            // The copy starts at five days ahead, so adding 4 * 86400 places it nine days ahead.
            later.addProperty("PaymentDate", later.get("PaymentDate").getAsLong() + 4 * 86400);
            card.getAsJsonArray("PendingPayments").add(later);
            card.addProperty("Balance", card.get("Balance").getAsDouble() - 20.0);
            app.signIn();
            app.click(R.id.icAccountsMore);
            app.clickText("Scheduled Payments");
            assertTrue(app.texts().toString(), app.shows("$50.00") && app.shows("$20.00"));

            // clickInRow targets the cancel control in the $20.00 row only, leaving the $50.00 row
            // untouched.
            app.clickInRow("Amount: $20.00", R.id.tvCancelPayment);
            app.clickText(app.activity().getString(R.string.yes_cancel_payment));

            // PaymentDate is in seconds, so it is multiplied by 1000 for Date. MM/dd/yyyy with
            // Locale.US yields the day text the confirmation message is expected to contain.
            String day = new SimpleDateFormat("MM/dd/yyyy", Locale.US).format(new Date(
                    later.get("PaymentDate").getAsLong() * 1000));
            assertTrue(app.texts().toString(), app.shows("Your scheduled payment of $20.00 on " + day
                    + " has been canceled."));
            // Exactly one payment left on the server means the cancel request reached it and
            // removed only the cancelled entry.
            assertEquals(1, app.server.state().card("1002").getAsJsonArray("PendingPayments").size());
            // The balance is read back from the server state rather than the screen, with a 0.001
            // tolerance for double rounding.
            assertEquals(260.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
        }
    }
}

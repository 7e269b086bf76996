/*
 * Checks three payment rules on card 1002, which starts at a balance of 310.75. An amount above
 * the balance is refused with the Remote Config message for warning code 1. Back on the payment
 * details asks before cancelling. A due date changed ten days ago cannot be changed again. Each
 * test launches through PayBillTest.launch and then reads the server's state to show nothing
 * changed.
 */
package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the payment jobs rest on, and the bank's refusals shown as the app's own errors. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PaymentRulesTest {

    @Test
    public void paymentAboveTheBalanceIsRefused() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            app.click(R.id.rlCardDetails);
            PayBillTest.tap(app, R.id.rlStandardPayment);
            app.click(R.id.btnMakePayment);
            // 500.00 exceeds the 310.75 balance, which breaks message 1's rule: more than $0.00
            // and no more than the current balance.
            PayBillTest.enterOtherAmount(app, "500.00");
            app.click(R.id.tv_delivery_action);
            app.clickText(PayBillTest.dayAhead());
            app.click(R.id.nextButton);
            app.click(R.id.btnContinue);
            app.click(R.id.continueBtnLayout);

            // The bank refuses it (warning code 1); the app shows that code's message.
            assertTrue(app.texts().toString(), app.shows("Payment Failed"));
            assertTrue(app.texts().toString(), app.shows("Invalid Amount"));
            // The balance stays at 310.75 and no pending payment is queued, so the refusal changed
            // nothing on the card.
            assertEquals(310.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
            assertEquals(0, app.server.state().card("1002").getAsJsonArray("PendingPayments").size());
            // Back on the pay-bill screen the payment started from.
            app.clickText("Back to Pay Bill");
            // With no Continue button the details screen is gone, and the pay-bill home's Make
            // Payment button shows in its place.
            assertNull(app.activity().findViewById(R.id.btnContinue));
            assertTrue(app.view(R.id.btnMakePayment).isShown());
        }
    }

    @Test
    public void backOnThePaymentDetailsAsksBeforeCancelling() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            app.click(R.id.rlCardDetails);
            PayBillTest.tap(app, R.id.rlStandardPayment);
            app.click(R.id.btnMakePayment);
            // Back is pressed on the details screen before any amount or date is chosen.
            app.back();
            assertTrue(app.texts().toString(), app.shows("Cancel Payment?"));
            app.clickText("Yes, Cancel");

            // Back on the pay-bill home screen, with nothing paid.
            assertNull(app.activity().findViewById(R.id.btnContinue));
            assertTrue(app.view(R.id.btnMakePayment).isShown());
            // The balance is unchanged, so cancelling paid nothing.
            assertEquals(310.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
        }
    }

    @Test
    public void dueDateChangedRecentlyCannotChangeAgain() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            JsonObject services = new JsonObject();
            // Ten days ago in epoch seconds: now/1000 minus 10 × 86400, which is 864000 seconds
            // back.
            services.addProperty("DueDateChanged", System.currentTimeMillis() / 1000 - 10 * 86400L);
            app.server.state().doc("cardServices").add("1002", services);
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickText("Profile");
            app.clickText("Payment Due Date");

            assertTrue(app.texts().toString(), app.shows("Your payment due date was changed recently."));
            // Change Now must not appear anywhere on the screen.
            assertTrue(app.texts().toString(), !app.shows("Change Now"));
        }
    }
}

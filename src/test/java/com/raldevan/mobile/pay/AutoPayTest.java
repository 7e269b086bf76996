/*
 * Walks AutoPay on card 1002 through set-up, change and cancellation, checking each step on screen
 * and in the server's autopay document. Both tests launch through PayBillTest.launch, which seeds
 * the Remote Config values the payment screens read. The second test seeds a LastStatement config
 * before signing in, so the app loads AutoPay as already on.
 */
package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * AutoPay: set up, preview, confirm; then modify and cancel it, with the status screens. (Native
 * graphics: the AutoPay dialogs bold their text with the bundled bold font's style, which only
 * the real Typeface reports as BOLD.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AutoPayTest {

    @Test
    public void autoPaySetUpPreviewConfirm() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            // From the card's More Options sheet, which loads the AutoPay settings on its own:
            // AutoPay still checks the card's eligibility and offers the set-up.
            app.click(R.id.icAccountsMore);
            app.clickText("AutoPay");
            // Set-up is offered: the option sheet names the paying account's bank before an option
            // is picked.
            assertTrue(app.texts().toString(), app.shows("First Example Bank"));
            app.click(R.id.clFirstOption);
            app.click(R.id.btnAutoPayContinue);
            assertTrue(app.texts().toString(), app.shows("Review Setup Information"));
            app.click(R.id.btnSetup);

            assertTrue(app.texts().toString(), app.shows("AutoPay starts with the payment due"));
            // Only the first Configs entry is read. Picking the first option stores
            // PaymentAmountType Minimum, paying card 1002.
            JsonObject config = app.server.state().doc("autopay").getAsJsonArray("Configs").get(0).getAsJsonObject();
            assertEquals("1002", config.get("PayToCardId").getAsString());
            assertEquals("Minimum", config.get("PaymentAmountType").getAsString());
            app.click(R.id.btnDone);
            assertTrue(app.texts().toString(), app.shows("AutoPay On"));
        }
    }

    @Test
    public void autoPayModifyAndCancel() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            // The customer pays the last statement balance of card 1002 by AutoPay.
            JsonObject config = new JsonObject();
            config.addProperty("PayFromBankAccountId", 7001);
            config.addProperty("PayToCardId", "1002");
            config.addProperty("PaymentAmountType", "LastStatement");
            config.addProperty("ChosenAmount", 0.0);
            JsonArray configs = new JsonArray();
            configs.add(config);
            // This is added to the server state before signIn, so the app's first AutoPay load
            // already finds the LastStatement config for card 1002.
            app.server.state().doc("autopay").add("Configs", configs);
            app.signIn();
            app.click(R.id.rlCardDetails);
            // tap settles up to five times, because the AutoPay row shows only once the bank's
            // answers are in.
            PayBillTest.tap(app, R.id.rlSetUpAutoPayHolder);
            assertTrue(app.texts().toString(), app.shows("Last Statement Balance"));
            app.click(R.id.btnChangeAutoPaySettings);
            app.click(R.id.clFirstOption);
            app.click(R.id.btnAutoPayContinue);
            assertTrue(app.texts().toString(), app.shows("Review AutoPay Changes"));
            app.click(R.id.btnSetup);
            // The positive action on the change dialog sends the update.
            app.click(R.id.btnPositiveAction);
            assertTrue(app.texts().toString(), app.shows("AutoPay Updated"));
            // The first option moves the stored type from LastStatement to Minimum, still at index
            // 0.
            assertEquals("Minimum", app.server.state().doc("autopay").getAsJsonArray("Configs")
                    .get(0).getAsJsonObject().get("PaymentAmountType").getAsString());

            app.clickText("Return to Pay Bill");
            PayBillTest.tap(app, R.id.rlSetUpAutoPayHolder);
            app.click(R.id.btnCancelAutoPay);
            assertTrue(app.texts().toString(), app.shows("Your automatic payments will stop."));
            app.click(R.id.btnPositiveAction);
            assertTrue(app.texts().toString(), app.shows("Your AutoPay has been canceled"));
            // Cancelling removes the entry, which leaves Configs as an empty array; getAsJsonArray
            // would give null if the key were gone.
            assertEquals(0, app.server.state().doc("autopay").getAsJsonArray("Configs").size());
        }
    }
}

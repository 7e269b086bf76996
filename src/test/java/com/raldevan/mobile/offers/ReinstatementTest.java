/*
 * The test drives the Reinstate Your Account offer for card 1002 against the fake server. A first
 * income is refused, and the server's count of income attempts drops to 2. A higher income then
 * moves on to the mailing address, which is confirmed unchanged. The test keeps the current card
 * and submits, and the server marks card 1002 reinstated.
 */
package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account reinstatement from the Offers tab: income, mailing address, card, result. */
@RunWith(RobolectricTestRunner.class)
public class ReinstatementTest {

    @Test
    public void reinstateAccount() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Reinstate Your Account");

            assertNotNull(((ImageView) app.view(R.id.ivIncomeInfo)).getDrawable());
            app.click(R.id.ivIncomeInfo);
            assertTrue(app.texts().toString(), app.shows("total annual income: everything you receive in a year"));
            app.clickText("Done");
            // An income below the bank's minimum is refused and uses one of the tries.
            app.type(R.id.etIncome, "30000");
            app.type(R.id.etPhoneNumber, "5555550142");
            app.click(R.id.btnContinue);
            assertTrue(app.texts().toString(), app.shows("Enter a valid income."));
            JsonObject reinstatement = app.server.state().doc("reinstatement").getAsJsonObject("1002");
            // One refusal leaves the counter for card 1002 at 2.
            assertEquals(2, reinstatement.get("IncomeAttemptsLeft").getAsInt());

            // The phone number typed with the first try is not retyped.
            app.type(R.id.etIncome, "3000000");
            app.click(R.id.btnContinue);
            assertTrue(app.texts().toString(), app.shows("Las Vegas, NV 89101"));
            // Update Mailing Address asks for the state with its required mark.
            app.click(R.id.tvUpdateAddressBtn);
            assertTrue(app.texts().toString(), app.texts().contains("State*"));
            // Going back leaves the address as shown, so Confirm accepts the Las Vegas one.
            app.back();
            app.click(R.id.tvConfirmAddressBtn);
            // Keeping the current card leads to the result naming Mastercard 5454.
            app.click(R.id.clHaveCard);
            app.click(R.id.btnSubmit);

            assertTrue(app.texts().toString(), app.shows("Keep using your Mastercard card ending in 5454."));
            assertTrue(app.server.state().card("1002").get("IsReinstated").getAsBoolean());
        }
    }
}

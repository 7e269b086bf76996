package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The additional account application from the Offers tab: offer, income, credit protection,
 * authorized user, e-sign consent on the review, decision.
 */
@RunWith(RobolectricTestRunner.class)
public class AdditionalAccountTest {

    @Test
    public void applyForAdditionalAccount() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Visa Card");
            assertTrue(app.texts().toString(), app.shows("with a $1,500 credit line"));
            app.click(R.id.btn_next);
            app.type(R.id.etMonthlyIncome, "45000");
            app.click(R.id.btnContinue);
            // Credit protection's offer, in the words the remote configuration serves.
            assertTrue(app.texts().toString(), app.shows("Protect Your New Account"));
            app.click(R.id.clContainerNO);
            app.click(R.id.btn_continue_cp);
            app.click(R.id.noThanks);
            app.click(R.id.cbOptionalESign);
            app.click(R.id.btnSubmit);

            assertTrue(app.texts().toString(), app.shows("Your new account is approved."));
            JsonObject application = app.server.state().doc("applications").getAsJsonArray("List")
                    .get(0).getAsJsonObject();
            assertEquals("Approved", application.get("Status").getAsString());
            assertEquals(45000.0, application.get("Income").getAsDouble(), 0.001);
        }
    }

    /** Below the income the offer asks for: declined, and the decline letter is consented to. */
    @Test
    public void lowIncomeIsDeclinedWithLetter() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Visa Card");
            app.click(R.id.btn_next);
            app.type(R.id.etMonthlyIncome, "15000");
            app.click(R.id.btnContinue);
            app.click(R.id.clContainerNO);
            app.click(R.id.btn_continue_cp);
            app.click(R.id.noThanks);
            app.click(R.id.btnSubmit);
            app.clickText("I Agree");

            JsonObject application = app.server.state().doc("applications").getAsJsonArray("List")
                    .get(0).getAsJsonObject();
            assertEquals("Declined", application.get("Status").getAsString());
            String letter = application.get("ApplicationId").getAsString();
            assertTrue(app.server.state().doc("letters").getAsJsonObject(letter).get("Consented").getAsBoolean());
            assertTrue(app.server.log().toString().contains("set_esign_consent_second_account"));
        }
    }
}

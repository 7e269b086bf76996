package com.raldevan.mobile.offers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Credit protection from the Offers tab: priming, enrolment with initials, success. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreditProtectionTest {

    @Test
    public void enrollInCreditProtection() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Credit Protection");
            // The offer, in the words the remote configuration serves.
            assertTrue(app.texts().toString(), app.shows("Protect Your Account"));
            app.click(R.id.btnContinue);
            // The disclosure opens as the PDF the bank sent.
            app.clickLink("Limited Electronic Disclosure");
            assertEquals(1, ((PDFView) app.view(R.id.pdf_view)).getPageCount());
            app.back();

            // Without initials nothing is sent and the screen asks for them.
            app.click(R.id.tvContinueEnrollment);
            assertTrue(app.texts().toString(), app.shows("Enter your initials to continue."));
            assertFalse(app.server.log().toString().contains("submit_credit_protection_enrollment"));

            app.type(R.id.etInitials, "AM");
            app.click(R.id.tvContinueEnrollment);

            assertTrue(app.texts().toString(), app.shows("You're Enrolled"));
            JsonObject protection = app.server.state().doc("creditProtection").getAsJsonObject("1001");
            assertTrue(protection.get("IsEnrolled").getAsBoolean());
            assertEquals("AM", protection.get("Initials").getAsString());
        }
    }
}

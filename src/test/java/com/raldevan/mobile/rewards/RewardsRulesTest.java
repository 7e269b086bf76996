/*
 * Holds rule and error cases behind the rewards flows, each set up by editing server or
 * remote-config state before the app reads it. A paperless hold must refuse enrollment while the
 * request is still sent. A cash-back card whose source code is missing from the served list shows
 * twelve months of earnings without a redeem entry. A zip code the loyalty service does not know
 * yields the empty-offers state.
 */
package com.raldevan.mobile.rewards;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules and error answers the rewards jobs rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class RewardsRulesTest {

    @Test
    public void paperlessOnHoldIsRefusedAndStaysOff() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // Hold is set before sign-in, so the enrollment request later meets the hold already
            // in place.
            app.server.state().doc("documents").getAsJsonObject("1001").getAsJsonObject("Paperless").addProperty("Hold", true);
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Documents and Statements");
            app.click(R.id.paperLessBanner);
            app.clickText("OK");
            app.click(R.id.clEnrollmentStatus);
            app.clickText("Yes, Continue");
            // The enroll_esign entry in the log proves the request was made, so the "off" result
            // comes from the server's refusal and not from a skipped call.
            assertTrue(app.server.log().toString(), app.server.log().toString().contains("[enroll_esign]"));
            assertTrue(app.texts().toString(), app.shows("Paperless documents are off."));
            // Opted must stay false in the server state after the refused enrollment.
            assertFalse(app.server.state().doc("documents").getAsJsonObject("1001").getAsJsonObject("Paperless")
                    .get("Opted").getAsBoolean());
        }
    }

    @Test
    public void cashBackCardOutsideTheServedX5CodesShowsItsLast12MonthsAndNoRedeem() throws Exception {
        // The served value is set before launch, so the app reads it during start-up. It lists
        // only CBX9, which this test treats as outside the Mastercard 5454 card's code.
        FirebaseRemoteConfig.SERVED.put("x5_cashback_reward_source_codes", "[\"CBX9\"]");
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Mastercard 5454");
            // Cash back earned in the last 12 months: 1.26 + 0.62 + 0.30 + 3.45 + 18.00 + 36.00.
            assertTrue(app.texts().toString(), app.shows("Your Cash Back Rewards") && app.shows("$59.63")
                    && app.shows("View Rewards Activity") && !app.shows("View and Redeem Rewards"));
        }
    }

    @Test
    public void offersForAZipCodeTheLoyaltyServiceDoesNotKnowShowNoOffers() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Cash Back Action");
            app.clickText("Close");
            app.click(R.id.primaryFilterText);
            // The unknown zip code must produce No Offers, and an offer listed before filtering,
            // Bella Trattoria, must be gone.
            app.type(R.id.etLocationPincode, "00000");
            app.clickText("Done");
            assertTrue(app.texts().toString(), app.shows("No Offers") && !app.shows("Bella Trattoria"));
        }
    }
}

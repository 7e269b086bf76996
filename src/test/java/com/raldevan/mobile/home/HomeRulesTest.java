/*
 * Runs three signed-in flows and checks that the app refuses or falls back instead of going on.
 * Mismatched or malformed email entries keep Save unclickable and leave the server's profile
 * unchanged, and a mismatched quick code keeps the passcode screen open. The credit score tab
 * without an offer shows no enrollment, and Features still opens when the server answers its two
 * calls with errors. Each test starts from HomeApp.signIn, which waits for the home navigation
 * screen, and closes the driver through try-with-resources.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.ui.home.activities.ChangePasscodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.bank.Response;

/**
 * The rules home's jobs rest on: input checks of the settings forms, the credit score offer gate,
 * and the Features section when its calls fail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeRulesTest {

    @Test
    public void contactEditAndQuickCodeRefuseEntriesThatDoNotMatch() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            // The settings rows can come from a separate call, so the test lets the screen settle
            // until the row shows before tapping it.
            HomeApp.await(app, "Alerts & Notifications");
            app.clickText("Alerts & Notifications");
            app.clickText("Account Notifications");
            app.clickText("Edit");

            app.type(R.id.et_confirm_email_address, "alex.other@mail.example");
            app.type(R.id.et_email_address, "alex.new@mail.example");
            assertTrue(app.texts().toString(), app.shows("Email addresses do not match."));
            assertFalse(app.view(R.id.btn_save).isClickable());

            // The two fields now match but "alex.new@" has nothing after the at sign, so the
            // format message shows instead of the match message.
            app.type(R.id.et_email_address, "alex.new@");
            app.type(R.id.et_confirm_email_address, "alex.new@");
            assertTrue(app.texts().toString(), app.shows("Please re-enter your email address."));
            assertFalse(app.view(R.id.btn_save).isClickable());
            // The profile's email still equals the state's original email, so neither refused
            // entry was sent to the server.
            assertEquals(app.server.state().email, app.server.state().doc("profile").get("EmailAddress").getAsString());

            // Two backs leave the edit form and the notifications list for the settings tab, whose
            // Security row may need further settling.
            app.back();
            app.back();
            HomeApp.await(app, "Security");
            app.clickText("Security");
            app.clickText("Set Quick Code");
            // The second code is the confirmation; because it differs from the first, the mismatch
            // message shows and the screen stays ChangePasscodeActivity.
            app.enterPasscode("1357");
            app.enterPasscode("2460");
            assertTrue(app.texts().toString(), app.shows("The Quick Codes do not match."));
            assertTrue(app.activity() instanceof ChangePasscodeActivity);
        }
    }

    @Test
    public void creditScoreTabWithoutAnOfferShowsTheScoreUnavailableAndNoEnroll() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_creditScore);

            // The server log check covers the network side of the gate: no enrollment command was
            // sent, not merely hidden on screen.
            assertTrue(app.texts().toString(), app.shows("Your credit score is not available right now."));
            assertFalse(app.shows("Enroll"));
            assertFalse(app.server.log().contains("POST /jumphost/api/command [submit_credit_score_enrollment]"));
        }
    }

    /** Both Features calls refused: the section still opens with its rows. */
    @Test
    public void featuresOpenWhenTheirCallsFail() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            // The handlers are installed after sign-in, so sign-in's own calls still succeed and
            // only the two Features calls get a 500 error.
            app.server.command("get_authorized_user_info", request -> Response.error(500, "ServerError", "Unavailable"));
            app.server.command("get_credit_protection_offer_static_content",
                    request -> Response.error(500, "ServerError", "Unavailable"));
            app.click(R.id.navigation_settings);
            HomeApp.await(app, "Features");
            app.clickText("Features");
            assertTrue(app.texts().toString(), app.shows("Paperless Delivery"));
        }
    }
}

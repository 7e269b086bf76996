/*
 * Tests the Account Notifications screen for a card whose notifications the bank's server holds as
 * stopped. Each test seeds a stop record through openStoppedNotifications, which also opens the
 * screen, then reads the screen's texts and checks whether the record is still in the server's
 * notifications document under the card's id. A record with code CUST and the customer's initials
 * can be resumed by typing those initials. A record with code ATTY and no initials offers no
 * Resume control. Removal of the record is the server-side sign that notifications were resumed.
 */
package com.raldevan.mobile.bank;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.utils.CardUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Account notifications stopped at the customer's request (cease and desist), and resumed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Test
    public void resumeStoppedNotificationsWithTheCustomersInitials() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            String cardId = openStoppedNotifications(app, "CUST", "AM");
            assertTrue(app.texts().toString(), app.shows("Notifications Are Off"));
            assertTrue(app.texts().toString(), app.shows("Select a Different Account") && app.shows("Edit"));
            // The first tap on Resume only shows the initials prompt; a later tap with initials
            // entered submits them.
            app.click(R.id.btnResume);
            assertTrue(app.texts().toString(), app.shows("Enter your initials to continue."));
            // Initials that are not the account holder's: the bank refuses, the app shows its error.
            app.type(R.id.et_initials, "ZZ");
            app.click(R.id.btnResume);
            // The refusal surfaces as the app's general connection error, and the stop record
            // stays on the server.
            assertTrue(app.texts().toString(), app.shows("Please check your connection and try again"));
            assertTrue(app.server.state().doc("notifications").has(cardId));
            // The error dialog offers only OK, which dismisses it and leaves the initials form in
            // place.
            assertFalse(app.texts().toString(), app.shows("Cancel"));
            app.clickText("OK");

            app.type(R.id.et_initials, "AM");
            app.click(R.id.btnResume);

            // The matching initials "AM" make the server drop the record, and the
            // stopped-notifications screen goes away.
            assertFalse(app.server.state().doc("notifications").has(cardId));
            assertFalse(app.texts().toString(), app.shows("Notifications Are Off"));
        }
    }

    @Test
    public void notificationsStoppedByAnAttorneyCannotBeResumedInTheApp() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            String cardId = openStoppedNotifications(app, "ATTY", null);

            assertTrue(app.texts().toString(), app.shows("turned off at your attorney's request"));
            // Neither the text nor any control reads Resume on the attorney screen.
            assertFalse(app.texts().toString(), app.shows("Resume"));
            assertTrue(app.server.state().doc("notifications").has(cardId));
        }
    }

    /**
     * Signs in, has the bank hold the selected card's notifications as stopped (by the given code,
     * with the customer's initials when given), and opens Account Notifications; the card's id.
     */
    private static String openStoppedNotifications(AppDriver app, String code, String initials) throws Exception {
        app.signIn();
        // The selected card is only known after sign-in, so signIn must come first.
        String cardId = CardUtils.getSelectedSettingCard().getCardId();
        JsonObject stopped = new JsonObject();
        stopped.addProperty("Code", code);
        if (initials != null) {
            stopped.addProperty("CustomerInitials", initials);
        }
        stopped.addProperty("CreatedDate", 1797000000L);
        // The record is added before the screen is opened, so the screen sees it when it first
        // loads.
        app.server.state().doc("notifications").add(cardId, stopped);

        app.click(R.id.navigation_settings);
        app.clickInList("Alerts & Notifications");
        app.clickInList("Account Notifications");
        return cardId;
    }
}

/*
 * Runs two Settings card services on card 1002 and checks each against the server's state: a
 * due-date change to day 15 and a replacement card request. Both tests launch through
 * PayBillTest.launch. Any data the screens read is seeded before signIn.
 */
package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import java.time.Instant;
import java.time.ZoneId;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Card services from Settings: a replacement card, and a new payment due date. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class CardServicesTest {

    @Test
    public void paymentDueDateChange() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickText("Profile");
            app.clickText("Payment Due Date");
            app.clickText("Change Now");
            // Day 15 is picked on the calendar, then submitted and confirmed with Change.
            app.clickText("15");
            app.clickText("Submit");
            app.clickText("Change");

            assertTrue(app.texts().toString(), app.shows(app.activity().getString(R.string.dialog_desc_payment_due_date_confirmation)));
            // DueDate is stored on the card's Payment object as epoch seconds.
            long dueDate = app.server.state().card("1002").getAsJsonObject("Payment").get("DueDate").getAsLong();
            // The day is read in the Los Angeles zone. An instant late on the 15th there still
            // counts as 15, even after UTC has reached the 16th.
            assertEquals(15, Instant.ofEpochSecond(dueDate).atZone(ZoneId.of("America/Los_Angeles")).getDayOfMonth());
        }
    }

    @Test
    public void replacementCard() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            // Card 1002 has an authorized user (the Settings features list reads its name).
            JsonObject name = new JsonObject();
            name.addProperty("FirstName", "Jamie");
            name.addProperty("LastName", "Morgan");
            JsonObject user = new JsonObject();
            user.add("Name", name);
            JsonArray users = new JsonArray();
            users.add(user);
            // Keyed by card id under authorizedUsers, and seeded before signIn so the Features
            // list finds the name when it first loads.
            app.server.state().doc("authorizedUsers").add("1002", users);
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickText("Features");
            app.clickText("Replacement Card");
            app.clickText("Submit Request");
            app.clickText("Yes, Send");

            assertTrue(app.texts().toString(), app.shows("A replacement card will be mailed to your address on file."));
            // Only the presence of ReplacementRequested is checked, not its value.
            assertTrue(app.server.state().doc("cardServices").getAsJsonObject("1002").has("ReplacementRequested"));
        }
    }
}

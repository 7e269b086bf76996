/*
 * Drives the settings tab after sign-in and checks what reaches the server and local preferences.
 * Notification choices and the contact email are saved through server commands. Repeated edits
 * from an open section return to a list that still shows its sections, and turning push off on
 * three settings opts the profile out of push. The account filter hands its pick back to settings,
 * and a confirmed quick code is written to AppPreferences. textOn reads the saved notification
 * settings back from the server state.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.settings.activity.AccountNotificationsActivity;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.ui.home.activities.AccountEditActivity;
import com.raldevan.mobile.ui.home.activities.AccountFilterActivity;
import com.raldevan.mobile.ui.home.activities.ChangePasscodeActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.logging.AppPreferences;

/**
 * Settings tab: account notification preferences and the contact edit, the account filter, and
 * the quick code (change passcode) screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SettingsTest {

    @Test
    public void notificationPreferenceAndContactEditAreSavedToTheServer() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            // The settings rows can arrive after the first settle, so the test waits for the row
            // before tapping it.
            HomeApp.await(app, "Alerts & Notifications");
            app.clickText("Alerts & Notifications");
            app.clickText("Account Notifications");
            assertTrue(app.activity() instanceof AccountNotificationsActivity);

            app.clickText("Payments");
            // Opening Payments expands the section with its channel headers Email, Text and Push.
            assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Email", "Text", "Push")));
            // Toggles text for the Payment due reminder row; textOn below then requires a saved
            // setting with id 1 whose Text is true.
            app.clickInRow("Payment due reminder", R.id.iv_text);
            app.clickText("Save");
            app.clickText("OK");
            assertTrue(app.server.log().contains("POST /jumphost/api/command [notification_settings]"));
            assertTrue(app.server.state().doc("notificationSettings").toString(), textOn(app, 1));

            app.clickText("Account Notifications");
            app.clickText("Edit");
            assertTrue(app.activity() instanceof AccountEditActivity);
            app.type(R.id.et_email_address, "alex.new@mail.example");
            app.type(R.id.et_confirm_email_address, "alex.new@mail.example");
            app.click(R.id.btn_save);
            // The save reaches the server directly, so the new address is read back from the
            // profile document.
            assertEquals("alex.new@mail.example",
                    app.server.state().doc("profile").get("EmailAddress").getAsString());
            // The bank's answer is shown as a confirmation, whose OK leads back to the notifications.
            assertTrue(app.texts().toString(), app.dialog() != null && app.shows("Account Notifications")
                    && app.shows("Your changes have been saved."));
            app.clickText("OK");
            assertTrue(app.activity() instanceof AccountNotificationsActivity);

            // Edit and Save from the open Payments section, twelve times: each time OK leads back to
            // Account Notifications, which still lists its sections.
            for (int i = 1; i <= 12; i++) {
                app.clickText("Payments");
                app.clickText("Edit");
                app.type(R.id.et_email_address, "alex" + i + "@mail.example");
                app.type(R.id.et_confirm_email_address, "alex" + i + "@mail.example");
                app.click(R.id.btn_save);
                app.clickText("OK");
                assertTrue(app.activity() instanceof AccountNotificationsActivity);
                assertTrue(app.texts().toString(), app.shows("Payments"));
            }
        }
    }

    /** A section open when the contact edit reloads the list; another section then opens. */
    @Test
    public void anotherSectionOpensAfterTheListReloads() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            HomeApp.await(app, "Alerts & Notifications");
            app.clickText("Alerts & Notifications");
            app.clickText("Account Notifications");
            // Balance stays open while the contact edit reloads the list; afterwards Security must
            // still open and show its row.
            app.clickText("Balance");
            app.clickText("Edit");
            app.type(R.id.et_email_address, "alex.new@mail.example");
            app.type(R.id.et_confirm_email_address, "alex.new@mail.example");
            app.click(R.id.btn_save);
            app.clickText("OK");
            assertTrue(app.activity() instanceof AccountNotificationsActivity);

            app.clickText("Security");
            assertTrue(app.texts().toString(), app.shows("Sign in from a new device"));
        }
    }

    /** Push turned off on every notification: the account is saved as opted out of push. */
    @Test
    public void turningOffEveryPushOptsTheAccountOutOfPush() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            HomeApp.await(app, "Alerts & Notifications");
            app.clickText("Alerts & Notifications");
            app.clickText("Account Notifications");
            app.clickText("Payments");
            // One push toggle in each of the three sections, all saved together by a single Save.
            app.clickInRow("Payment due reminder", R.id.iv_push);
            app.clickText("Balance");
            app.clickInRow("Balance summary", R.id.iv_push);
            app.clickText("Security");
            app.clickInRow("Sign in from a new device", R.id.iv_push);
            app.clickText("Save");
            app.clickText("OK");
            // With push off on those rows, the profile stores PushNotificationsOpted as false.
            assertFalse(app.server.state().doc("profile").get("PushNotificationsOpted").getAsBoolean());
        }
    }

    @Test
    public void accountFilterSwitchesTheSettingsAccountAndQuickCodeIsSet() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            // The filter opens from the settings tab; Next hands the picked Visa back, and the
            // settings screen then names it.
            app.clickText("Select a different account");
            assertTrue(app.activity() instanceof AccountFilterActivity);
            app.clickText("Visa 1111");
            app.click(R.id.btn_next);
            assertTrue(app.texts().toString(), app.shows("Visa"));

            HomeApp.await(app, "Security");
            app.clickText("Security");
            app.clickText("Set Quick Code");
            assertTrue(app.activity() instanceof ChangePasscodeActivity);
            // The same code twice: the first entry sets it and the second confirms it, so Done
            // stores it.
            app.enterPasscode("2468");
            app.enterPasscode("2468");
            app.clickText("Done");
            // The code lands in AppPreferences as the PASSCODE string, with PASSCODE_ENABLED
            // turned on.
            assertEquals("2468", AppPreferences.getString("PASSCODE"));
            assertTrue(AppPreferences.getBoolean("PASSCODE_ENABLED"));
        }
    }

    /** Whether the setting of the given id sends texts, as saved for the settings' card. */
    private static boolean textOn(AppDriver app, int id) {
        // Scans every card key and every setting in each card's array, returning true at the first
        // setting with the id whose Text is true; an empty document or no match gives false.
        JsonObject all = app.server.state().doc("notificationSettings");
        for (String cardId : all.keySet()) {
            for (JsonElement each : all.getAsJsonArray(cardId)) {
                JsonObject setting = each.getAsJsonObject();
                if (setting.get("NotificationSettingId").getAsInt() == id && setting.get("Text").getAsBoolean()) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A card tapped twice in the account filter is still the pick that Next hands back to settings. */
    @Test
    public void cardTappedTwiceInTheAccountFilterIsStillPicked() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.click(R.id.navigation_settings);
            app.clickText("Select a different account");
            // Mastercard, then Visa twice: the second tap on the picked Visa must keep it picked,
            // so Next brings back "Visa - 1111".
            app.clickText("Mastercard 5454");
            app.clickText("Visa 1111");
            app.clickText("Visa 1111");
            app.click(R.id.btn_next);
            assertTrue(app.texts().toString(), app.shows("Visa - 1111"));
        }
    }
}

/*
 * Exercises device security at sign-in and in settings, switching behaviour by flags written into
 * the server's signin document before signIn. With a new-device review, the customer picks a
 * contact, receives a one-time code read back by lastCodeSent, enters it and names the device.
 * With no security questions set, the customer picks, answers and reviews them, then signs in
 * again. With no verified contact, a security question confirms the device, allowing one wrong
 * answer. device looks up the server's device records by alias so each test can check the stored
 * Result.
 */
package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.welrovex.devicemanagement.activity.DeviceManagementActivity;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Device security: a new device is confirmed with a one-time passcode or a security question, the
 * security questions are set up when the customer has none, and the devices are listed in settings.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSecurityTest {

    /** The last code the customer received (the stand-in keeps what it sent). */
    static String lastCodeSent(AppDriver app) {
        // sentCodes is appended as codes go out, so its last element is the most recent code. An
        // empty array makes get(-1) throw.
        com.google.gson.JsonArray sent = app.server.state().doc("devices").getAsJsonArray("sentCodes");
        // %06d zero-pads the number to six digits, e.g. 4217 becomes "004217", matching a
        // six-digit passcode.
        return String.format("%06d", sent.get(sent.size() - 1).getAsJsonObject().get("code").getAsInt());
    }

    static JsonObject device(AppDriver app, String alias) {
        // This is a linear scan of the Devices array. The first record whose DeviceAlias equals
        // the alias wins.
        for (JsonElement device : app.server.state().doc("devices").getAsJsonArray("Devices")) {
            if (alias.equals(device.getAsJsonObject().get("DeviceAlias").getAsString())) {
                return device.getAsJsonObject();
            }
        }
        // null means no such alias. Callers chain .get on the result, so a missing device fails
        // the test with a NullPointerException.
        return null;
    }

    @Test
    public void newDeviceIsConfirmedWithOneTimePasscodeAndRemembered() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // newDeviceReview is set before signIn, so this sign-in goes through the device
            // confirmation.
            app.server.state().doc("signin").addProperty("newDeviceReview", true);
            app.signIn();
            assertTrue(app.shows("Choose where to get your code"));

            // The contact option is chosen by its ending, 0142. findFirst().get() throws if no
            // shown text ends that way.
            app.clickText(app.texts().stream().filter(t -> t.endsWith("0142")).findFirst().get());
            app.click(R.id.send_code);
            assertTrue(app.texts().toString(), app.shows("Enter the code we sent to (***) *** - 0142"));
            // The first code sent must be of type phone, proving the chosen contact decided the
            // channel.
            assertEquals("phone", app.server.state().doc("devices").getAsJsonArray("sentCodes").get(0)
                    .getAsJsonObject().get("type").getAsString());

            app.type(R.id.otp_view, lastCodeSent(app));
            // Remember device must already be checked once the code is entered, before the
            // customer touches it.
            assertTrue(((android.widget.CompoundButton) app.view(R.id.tv_remember_device)).isChecked());
            app.type(R.id.et_device_nick_name, "Alex phone");
            // The device's name is given above Submit, which sends it.
            assertTrue(app.texts().toString(), app.texts().indexOf("Alex phone") < app.texts().indexOf("Submit"));
            app.click(R.id.btn_submit);

            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            // Result true on the stored record means the device was remembered under the name the
            // customer typed.
            assertTrue(device(app, "Alex phone").get("Result").getAsBoolean());
        }
    }

    @Test
    public void securityQuestionsAreSetUpAtSignInWhenTheCustomerHasNone() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // With hasSecurityQuestions false, sign-in leads into setting up the questions instead
            // of the home screen.
            app.server.state().doc("signin").addProperty("hasSecurityQuestions", false);
            app.signIn();
            // The first question is another of its group, picked from its drop-down.
            app.choose(R.id.spinner_question_one, "What city were you born in?");
            app.type(R.id.et_first_question, "Reno");
            app.type(R.id.et_second_question, "Lincoln");
            app.type(R.id.et_third_question, "Jamie");
            app.click(R.id.btn_continue);
            // The review shows each answer under its question.
            java.util.List<String> review = app.texts();
            // Each answer must come right after its question, in upper case: "Reno" typed is shown
            // as "RENO".
            assertEquals(review.toString(), "RENO", review.get(review.indexOf("What city were you born in?") + 1));
            assertEquals(review.toString(), "LINCOLN", review.get(review.indexOf("What was the name of your elementary school?") + 1));
            assertEquals(review.toString(), "JAMIE", review.get(review.indexOf("What is the middle name of your oldest sibling?") + 1));
            app.click(R.id.btn_submit);
            assertTrue(app.shows("Your security questions are saved."));

            // The customer is back at sign-in and signs in with the questions now set up.
            app.clickText("Done");
            // A second signIn must now reach home without asking for setup again.
            app.signIn();
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);

            // The stored answers are keyed by question id and kept in the same uppercase form the
            // review showed, compared as exact JSON text.
            assertEquals("{\"2\":\"RENO\",\"3\":\"LINCOLN\",\"5\":\"JAMIE\"}",
                    app.server.state().doc("securityQuestions").get("Answers").toString());
            assertTrue(app.server.state().doc("signin").get("hasSecurityQuestions").getAsBoolean());
        }
    }

    @Test
    public void newDeviceIsConfirmedWithASecurityQuestionWhenNoContactIsVerified() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().doc("signin").addProperty("newDeviceReview", true);
            // contactsVerified false leaves no contact for a passcode, so a security question
            // confirms the device instead.
            app.server.state().doc("signin").addProperty("contactsVerified", false);
            app.signIn();
            // The question comes first, then its labelled answer field.
            java.util.List<String> challenge = app.texts();
            // The answer label's index must be exactly one past the question's, so nothing may sit
            // between them.
            assertEquals(challenge.toString(), challenge.indexOf("What was the name of your first pet?") + 1,
                    challenge.indexOf(app.activity().getString(R.string.offers_lbl_security_answer)));

            app.type(R.id.et_answer, "Max");
            app.click(R.id.btn_continue);
            // The first answer is counted as one failure on the server and does not end the
            // challenge.
            assertEquals(1, app.server.state().doc("securityQuestions").get("failedAnswers").getAsInt());

            app.type(R.id.et_answer, "Rex");
            // rb_yes is selected before continuing, and the device is then expected on record
            // under the alias Android phone with Result true.
            app.click(R.id.rb_yes);
            app.click(R.id.btn_continue);
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            assertTrue(device(app, "Android phone").get("Result").getAsBoolean());
        }
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void deviceManagementListsTheRememberedDevices() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.navigation_settings);
            app.clickText("Security");
            app.clickText("Device Management");

            assertTrue(app.activity() instanceof DeviceManagementActivity);
            assertTrue(app.texts().toString(), app.shows("Home laptop") && app.shows("Android phone"));
            // Each device is named by its system and shows the day the bank recorded it as added.
            assertTrue(app.texts().toString(), app.shows("Device: Windows") && app.shows("Device: Android"));
            // The expected labels use MM/dd/yy in the default locale. CreatedDate is in seconds,
            // hence the multiplication by 1000.
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MM/dd/yy", java.util.Locale.getDefault());
            java.util.List<String> added = new java.util.ArrayList<>();
            for (JsonElement device : app.server.state().doc("devices").getAsJsonArray("Devices")) {
                added.add("(Added " + day.format(new java.util.Date(device.getAsJsonObject().get("CreatedDate").getAsLong() * 1000)) + ")");
            }
            // This is a list equality, so the screen must show every device's Added label, in the
            // server's order, with no extras.
            assertEquals(added, app.texts().stream().filter(t -> t.startsWith("(Added ")).collect(java.util.stream.Collectors.toList()));
        }
    }
}

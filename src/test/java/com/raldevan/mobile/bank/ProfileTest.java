/*
 * Exercises the profile screens reached from Settings > Profile. Each app test starts with
 * BankFlows.launch and openProfile, edits a form through AppDriver, and checks both the screen and
 * the server's profile or signin document. An accepted change shows a Confirmation dialog and
 * writes the new value. A change the bank refuses leaves the old masked value on screen and the
 * stored value untouched. Forms guarded by card details are tried with security code 456, which
 * the server accepts, and with 123, whose refusal is read from a snackbar through
 * BankFlows.clickForSnackbar. The last test needs no app: it round-trips a Device through a Parcel
 * with the parcelled helper.
 */
package com.raldevan.mobile.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.api.models.phase2.welrovex.request.Device;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The customer's profile from Settings > Profile: phones and e-mail, mailing address, income, password. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void changeMainPhoneNumber() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Phone Numbers and Email Address");
            // The main phone is shown masked, with only its last four digits, 0142, in the clear.
            assertTrue(app.texts().toString(), app.shows("(•••) ••• - 0142"));

            app.click(R.id.ivEditPhone);
            // The form reads the field under its label, then Save.
            TextInputLayout field = app.view(R.id.tl_phone_address);
            // assertSame proves the edited field is the layout's own child, so the layout's hint
            // is that field's label.
            assertSame(app.view(R.id.et_phone_address), field.getEditText());
            assertEquals("Main Phone Number", field.getHint().toString());
            int[] fieldAt = new int[2];
            int[] saveAt = new int[2];
            field.getLocationOnScreen(fieldAt);
            app.view(R.id.changephone).getLocationOnScreen(saveAt);
            // getLocationOnScreen fills x at index 0 and y at index 1, so this checks that the
            // field's bottom edge is at or above Save's top edge.
            assertTrue(fieldAt[1] + field.getHeight() <= saveAt[1]);
            app.type(R.id.et_phone_address, "7025550199");
            app.click(R.id.changephone);
            // Change Phone Number is the confirming choice of the dialog that follows Save.
            app.clickText("Change Phone Number");

            // From 7025550199 the screen shows the last four, 0199, while the server stores the
            // ten digits with no formatting.
            assertTrue(app.texts().toString(), app.shows("(•••) ••• - 0199"));
            assertEquals("7025550199", app.server.state().doc("profile").get("MainPhoneNumber").getAsString());
        }
    }

    @Test
    public void aPhoneNumberTheBankRefusesIsNotShownAsChanged() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Phone Numbers and Email Address");
            app.click(R.id.ivEditPhone);
            // No area code begins with 1: the bank refuses the number.
            app.type(R.id.et_phone_address, "1025550199");
            app.click(R.id.changephone);
            app.clickText("Change Phone Number");

            assertFalse(app.texts().toString(), app.shows("(•••) ••• - 0199"));
            assertTrue(app.texts().toString(), app.shows("(•••) ••• - 0142"));
            // The stored number keeps its old ending, 0142.
            assertTrue(app.server.state().doc("profile").get("MainPhoneNumber").getAsString().endsWith("0142"));
        }
    }

    @Test
    public void anEmailAddressTheBankRefusesIsNotShownAsChanged() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Phone Numbers and Email Address");
            app.click(R.id.ivEditEmailAddress);
            // The form takes a one-letter last part; the bank does not.
            app.type(R.id.et_email_address, "alex.morgan@mail.x");
            app.type(R.id.et_confirm_email_address, "alex.morgan@mail.x");
            app.click(R.id.changeEmail);
            // The positive action confirms the e-mail change in the dialog.
            app.click(R.id.btnPositiveAction);

            // The refused address must not appear in its masked form, and the original masked
            // address must stay.
            assertFalse(app.texts().toString(), app.shows("n@mail.x"));
            assertTrue(app.texts().toString(), app.shows("a•••••••••n@mail.example"));
            // The server's profile still holds the address the state started with.
            assertEquals(app.server.state().email, app.server.state().doc("profile").get("EmailAddress").getAsString());
        }
    }

    @Test
    public void changeMailingAddress() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Mailing Address");
            assertTrue(app.texts().toString(), app.shows("100 Main Street"));

            app.type(R.id.et_address, "200 Elm Street");
            app.type(R.id.et_city, "Phoenix");
            app.type(R.id.et_zip_code, "85001");
            app.type(R.id.et_credit_card_number, "5454545454545454");
            app.type(R.id.et_good_thru_date, "12/2029");
            // 456 is the security code the server accepts for this card; the refusal test below
            // uses 123 on the same card.
            app.type(R.id.et_signature_panel_code, "456");
            app.click(R.id.txt_save);

            // The dialog's title names it; its message says the outcome, once.
            assertEquals("Confirmation", app.<TextView>view(R.id.device_alert_title_tv).getText().toString());
            // The dialog's title and message are read by their view ids, so each must hold exactly
            // the given text.
            assertEquals("Your mailing address has been updated.",
                    app.<TextView>view(R.id.device_alert_info_tv).getText().toString());
            JsonObject address = app.server.state().doc("profile").getAsJsonObject("MailingAddress");
            assertEquals("200 Elm Street", address.get("AddressLineOne").getAsString());
            assertEquals("Phoenix", address.get("City").getAsString());
            assertEquals("85001", address.get("ZipCode").getAsString());
        }
    }

    @Test
    public void updateIncome() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Income Information");

            // An amount alone is not enough: saving with the prompt row as frequency must be
            // refused.
            app.type(R.id.income_text, "5200");
            // The list's first row is its prompt, which is no choice.
            app.click(R.id.income_type_text);
            app.clickText("Select Frequency");
            app.click(R.id.btn_save);
            assertTrue(app.texts().toString(), app.shows("Enter a valid income."));
            app.clickText("OK");
            app.click(R.id.income_type_text);
            app.clickText("Weekly");
            app.click(R.id.btn_save);

            assertEquals("Confirmation", app.<TextView>view(R.id.device_alert_title_tv).getText().toString());
            assertEquals("Your income information has been updated.",
                    app.<TextView>view(R.id.device_alert_info_tv).getText().toString());
            // Income is stored as a number, so it is compared as a double within 0.001.
            assertEquals(5200.0, app.server.state().doc("profile").get("Income").getAsDouble(), 0.001);
            // The bank's code for weekly pay.
            assertEquals(1, app.server.state().doc("profile").get("IncomeType").getAsInt());
        }
    }

    @Test
    public void changePassword() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Manage Password");

            // The current password is taken from the server state, so it matches whatever the
            // sign-in check expects.
            app.type(R.id.et_current_password, app.server.state().password);
            app.type(R.id.et_new_password, "NewSecret22");
            app.type(R.id.et_verify_new_password, "NewSecret22");
            app.type(R.id.et_credit_card_number, "5454545454545454");
            app.type(R.id.et_good_thru_date, "12/2029");
            app.type(R.id.et_signature_panel_code, "456");
            app.click(R.id.btn_save);

            // The dialog's title names it; its message says the outcome, once.
            assertEquals("Confirmation", app.<TextView>view(R.id.device_alert_title_tv).getText().toString());
            assertEquals("Your password has been changed. Use your new password the next time you sign in.",
                    app.<TextView>view(R.id.device_alert_info_tv).getText().toString());
            // The signin document only gets a password key once a change succeeds; the refusal
            // test checks that it is absent.
            assertEquals("NewSecret22", app.server.state().doc("signin").get("password").getAsString());
        }
    }

    @Test
    public void wrongCardDetailsOrCurrentPasswordAreRefusedWithTheBanksMessage() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Mailing Address");
            app.type(R.id.et_address, "200 Elm Street");
            app.type(R.id.et_credit_card_number, "5454545454545454");
            app.type(R.id.et_good_thru_date, "12/2029");
            app.type(R.id.et_signature_panel_code, "123");
            // clickForSnackbar returns null when no snackbar appears within ten seconds, which
            // would also fail this equality.
            assertEquals("The security code does not match this card.", BankFlows.clickForSnackbar(app, R.id.txt_save));
            assertEquals("100 Main Street", app.server.state().doc("profile").getAsJsonObject("MailingAddress")
                    .get("AddressLineOne").getAsString());

            // Back leads to the Profile list, so the next row can be opened without signing in
            // again.
            app.back();
            app.clickInList("Manage Password");
            app.type(R.id.et_current_password, "not-my-password1");
            app.type(R.id.et_new_password, "NewSecret22");
            app.type(R.id.et_verify_new_password, "NewSecret22");
            app.type(R.id.et_credit_card_number, "5454545454545454");
            app.type(R.id.et_good_thru_date, "12/2029");
            app.type(R.id.et_signature_panel_code, "456");
            assertEquals("The current password is not correct.", BankFlows.clickForSnackbar(app, R.id.btn_save));
            // A wrong current password leaves the signin document with no password key at all.
            assertFalse(app.server.state().doc("signin").has("password"));
        }
    }

    @Test
    public void aDeviceKeepsItsEvaluationResultAndErrorThroughAParcel() {
        // The device list goes to the device management screen in a Parcel and is sent back to the bank from there.
        JsonObject device = new Gson().toJsonTree(parcelled(new Device.Builder().deviceAlias("My Pixel")
                .evaluationResult(2).zipCode("89101").build())).getAsJsonObject();
        // The Gson keys are the names the serializer gives the fields, "EvaluationResult" and
        // "zipCode", so the check follows their exact spelling.
        assertEquals(2, device.get("EvaluationResult").getAsInt());
        assertEquals("89101", device.get("zipCode").getAsString());
        // Only the error's message is compared after the round trip, since the recreated Error is
        // a different object.
        Error error = new Error("Device not recognized");
        assertEquals(error.getMessage(), parcelled(new Device.Builder().error(error).build()).getError().getMessage());
    }

    /**
     * Writes the device, rewinds to position 0 so reading starts at the first byte written, and
     * rebuilds it through Device.CREATOR. The finally block returns the Parcel to its pool even
     * when reading throws.
     */
    private static Device parcelled(Device device) {
        Parcel parcel = Parcel.obtain();
        try {
            device.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Device.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }
}

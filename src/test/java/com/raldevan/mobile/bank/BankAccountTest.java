/*
 * Drives the bank account form end to end through AppDriver and BankFlows. Each test then checks
 * both the screens reached and the server's stored state, so the UI and the saved accounts must
 * agree. Each test launches its own app, so the account list starts with one entry.
 */
package com.raldevan.mobile.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding a bank account from Settings > Profile > Bank Account Information. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountTest {

    @Test
    public void addBankAccountOfAKnownBankSavesItVerified() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Bank Account Information");
            // The account already on file, listed by bank name and last four digits.
            assertTrue(app.texts().toString(), app.shows("First Example Bank 6789"));

            BankFlows.fillCheckingAccount(app, "011000015", null, "4455667788", "4455667788");
            app.click(R.id.btn_submit);

            assertTrue(app.texts().toString(), app.shows("Bank Information Updated"));
            app.clickText("Continue");
            // The new entry follows the same pattern: 7788 is the last four digits of 4455667788.
            assertTrue(app.texts().toString(), app.shows("Harbor Savings Bank 7788"));
            JsonArray accounts = app.server.state().doc("bankAccounts").getAsJsonArray("Accounts");
            assertEquals(2, accounts.size());
            // Index 1, because the added account comes after the one already on file.
            JsonObject added = accounts.get(1).getAsJsonObject();
            assertEquals("4455667788", added.get("AccountNumber").getAsString());
            assertEquals("011000015", added.get("RoutingNumber").getAsString());
            assertEquals("Harbor Savings Bank", added.get("Bank").getAsString());
            assertTrue(added.get("Verified").getAsBoolean());
        }
    }

    @Test
    public void mismatchedAccountNumbersAndWrongRoutingNumberAreNotSaved() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Bank Account Information");

            // The account number and its re-entry differ in the last two digits, so the mismatch
            // message is the one shown.
            BankFlows.fillCheckingAccount(app, "011000015", null, "4455667788", "4455667799");
            assertEquals("The account numbers do not match.", BankFlows.clickForSnackbar(app, R.id.btn_submit));

            // The routing number is changed and the re-entry is made to match, which leaves the
            // routing number as the only error.
            app.type(R.id.et_routing_number, "912345678");
            app.type(R.id.et_re_enter_account_number, "4455667788");
            app.click(R.id.btn_submit);
            assertTrue(app.texts().toString(), app.shows("Enter a valid routing number."));

            // Neither submit stored an account or reached the save call.
            assertEquals(1, app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").size());
            assertFalse(app.server.log().toString().contains("save_customer_bank_account"));
        }
    }
}

/*
 * Drives the app through the two ways a checking account gets verified, tapping and typing through
 * AppDriver and reading the bank server's JSON state to see what was stored. Each test launches
 * with BankFlows.launch and reaches the bank account list with BankFlows.openProfile. The first
 * test adds an account and finishes instant verification by letting BankFlows.fastLink play the
 * web page. The second seeds an unverified account with known deposit amounts, then submits a
 * zero, a wrong pair and finally the matching pair. Both tests read the account under test at
 * index 1 of the Accounts array, after the one account the server state already holds.
 */
package com.raldevan.mobile.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.views.support.CustomTextInputLayout;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Verifying a bank account: instantly through Yodlee, or with the micro-deposit amounts. */
@RunWith(RobolectricTestRunner.class)
public class BankAccountVerificationTest {

    @Test
    public void instantVerificationThroughYodleeVerifiesTheNewAccount() throws Exception {
        // The try-with-resources block closes the driver even when an assertion fails partway
        // through.
        try (AppDriver app = BankFlows.launch()) {
            BankFlows.openProfile(app, "Bank Account Information");
            // A routing number the bank's directory does not know: the account must be verified.
            BankFlows.fillCheckingAccount(app, "026009593", "Metro Example Bank", "99887766", "99887766");
            app.click(R.id.btn_submit);
            // Submitting a routing number the directory does not know leads to the verification
            // prompt, not straight to the list.
            assertTrue(app.texts().toString(), app.shows("Start Verification"));
            // The new account is appended after the existing one, so it sits at index 1, and it
            // stays unverified until a verification step succeeds.
            assertFalse(app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").get(1)
                    .getAsJsonObject().get("Verified").getAsBoolean());

            // Start the process, choose the instant option, then continue to its start screen.
            app.click(R.id.btnStartVerificationProcess);
            app.click(R.id.clInstantVerification);
            app.click(R.id.btnContinue);
            // Under its title the start screen reads the account, then its three controls, each once.
            List<String> shown = app.texts();
            // The sublist runs from just after the title to the end of the shown texts. If the
            // title were missing, indexOf would return -1 and the sublist would start at 0, so the
            // comparison would fail against the whole screen instead of throwing.
            assertEquals(shown.toString(), List.of("Metro Example Bank 7766", "Start Verification", "Not Now",
                    "Privacy Policy"), shown.subList(shown.indexOf("Instant Verification") + 1, shown.size()));
            app.click(R.id.btnStartVerify);
            // fastLink hands the page's account message to the app and settles, so the success
            // screen is up before the next assertion runs.
            BankFlows.fastLink(app);

            assertTrue(app.texts().toString(), app.shows("Bank Account Successfully Verified"));
            // The server record is checked as well as the screen: the stored account number must
            // be the one typed, and it must now be verified.
            JsonObject added = app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").get(1).getAsJsonObject();
            assertEquals("99887766", added.get("AccountNumber").getAsString());
            assertTrue(added.get("Verified").getAsBoolean());
        }
    }

    @Test
    public void microDepositsRefuseWrongAmountsAndVerifyWithTheRightOnes() throws Exception {
        try (AppDriver app = BankFlows.launch()) {
            // An account whose two deposits ($0.32 and $0.07) the bank has sent.
            app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").add(JsonParser.parseString(
                    "{\"BankAccountId\":6001,\"AccountNumber\":\"55443322\",\"AccountType\":\"Checking\","
                            + "\"AccountTypeIndex\":0,\"Bank\":\"Metro Example Bank\",\"IsPrimary\":false,"
                            + "\"RoutingNumber\":\"026009593\",\"Verified\":false,\"CanUpdate\":true,"
                            + "\"ReadyToVerify\":true,\"CreditAccountId\":1001007,\"VerificationStatus\":"
                            + "{\"BankAccountId\":6001,\"CardId\":\"1001\",\"CustomerId\":100234567,"
                            + "\"CurrentCycle\":true,\"ReadyToVerify\":true,\"Status\":0}}"));
            // The deposits are keyed by the account's id as a string, so "6001" must match
            // BankAccountId above; Attempts starts at 0.
            app.server.state().doc("microDeposits").add("6001", JsonParser.parseString(
                    "{\"Deposit1\":0.32,\"Deposit2\":0.07,\"Attempts\":0,\"CardId\":\"1001\"}"));
            BankFlows.openProfile(app, "Bank Account Information");
            // The row's label joins the bank's name with the last four digits of 55443322.
            app.clickInRow("Metro Example Bank 3322", R.id.tvVerifyButton);

            // A zero amount is refused on its own field, and the error goes once a valid pair is submitted.
            app.type(R.id.et_deposit_amt_one, "0.00");
            // The second amount is nonzero, so only the first field is expected to carry the
            // error.
            app.type(R.id.et_deposit_amt_two, "0.22");
            app.click(R.id.btn_submit);
            // The error is read from the first field's text input layout, not from a dialog.
            assertTrue(app.<CustomTextInputLayout>view(R.id.til_deposit_one).isErrorShown());
            assertTrue(app.texts().toString(), app.shows("Enter a valid deposit amount."));
            app.type(R.id.et_deposit_amt_one, "0.11");
            app.type(R.id.et_deposit_amt_two, "0.22");
            // This check falls between press and settle(), so it sees the screen right after the
            // tap, before settle() runs the clock on.
            app.press(app.view(R.id.btn_submit));
            assertFalse(app.texts().toString(), app.shows("Enter a valid deposit amount."));
            app.settle();
            // 0.11 and 0.22 do not match the seeded 0.32 and 0.07, so the bank answers that the
            // account is not verified.
            assertTrue(app.texts().toString(), app.shows("Bank Account Not Verified"));
            // It reads its title, then the account's status, then its one button, Try Again.
            assertTrue(app.view(R.id.txtVerificationHeader).getBottom() <= app.view(R.id.txtAccountName).getTop()
                    && app.view(R.id.txtDescription).getBottom() <= app.view(R.id.btnDone).getTop());
            // The single button is labelled Try Again, and no Done label appears anywhere on the
            // screen.
            assertEquals("Try Again", app.<TextView>view(R.id.btnDone).getText().toString());
            assertFalse(app.texts().toString(), app.shows("Done"));
            // A wrong pair leaves the server record at index 1 unverified.
            assertFalse(app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").get(1)
                    .getAsJsonObject().get("Verified").getAsBoolean());

            // Try Again returns to the deposit form, where the seeded amounts then verify the
            // account.
            app.click(R.id.btnDone);
            app.type(R.id.et_deposit_amt_one, "0.32");
            app.type(R.id.et_deposit_amt_two, "0.07");
            app.click(R.id.btn_submit);
            assertTrue(app.texts().toString(), app.shows("Bank Account Successfully Verified"));
            assertTrue(app.server.state().doc("bankAccounts").getAsJsonArray("Accounts").get(1)
                    .getAsJsonObject().get("Verified").getAsBoolean());
        }
    }
}

/*
 * Before sign-in, stores under card 1001 a savings account with a balance and one posted deposit
 * in the server's savings document. The test opens the Visa's overview, taps Savings Account, and
 * checks the balance and last transaction, and that the request went to the v2 command path.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.phase2.savingsaccount.activity.SavingsAccountActivity;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Savings account: the savings account that secures a card, from that card's overview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class SavingsAccountTest {

    @Test
    public void securedCardsOverviewOpensItsSavingsAccountBalanceAndLastActivity() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            // Epoch seconds: the deposit is dated four days ago (now − 4 × 86400) and posted a day
            // later.
            long now = System.currentTimeMillis() / 1000;
            JsonObject last = new JsonObject();
            last.addProperty("Amount", 40.0);
            last.addProperty("Date", now - 4 * 86400);
            last.addProperty("PostedDate", now - 3 * 86400);
            last.addProperty("Status", "Posted");
            last.addProperty("ReferenceNumber", "SV9001");
            last.addProperty("Type", "Deposit");
            JsonObject account = new JsonObject();
            account.addProperty("SavingsAccountNumber", "7700098765");
            account.addProperty("Balance", 842.17);
            account.add("LastTransaction", last);
            // Keyed by card id 1001, which the test reaches through the Visa 1111 row.
            state.doc("savings").add("1001", account);
        })) {
            app.clickText("Visa 1111");
            app.clickText("Savings Account");

            assertTrue(app.activity() instanceof SavingsAccountActivity);
            assertTrue(app.texts().toString(), app.shows("Current Balance") && app.shows("$842.17")
                    && app.shows("Deposit") && app.shows("$40.00"));
            // This command is sent on the v2 path, unlike the payment_history and notification
            // commands.
            assertTrue(app.server.log().contains("POST /jumphost/api/v2/command [savings_account_overview]"));
        }
    }
}

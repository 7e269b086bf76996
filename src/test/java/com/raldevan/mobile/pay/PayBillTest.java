package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.paybill.fragments.PayBillHomeFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/**
 * Pay a bill: from the home screen's card to the confirmation, against the stand-in. (A tall
 * screen, so the payment screens' lists show all their rows without scrolling.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class PayBillTest {

    /**
     * Launches the app with what the Remote Config server serves for the screens on the way:
     * the home screen's insurance tile and the payment error messages.
     */
    static AppDriver launch() throws Exception {
        FirebaseRemoteConfig.SERVED.put("insurance_product", "{\"title\":\"Insurance\",\"description\":"
                + "\"Coverage options for cardmembers.\",\"buttonTitle\":\"Learn More\",\"url\":"
                + "\"https://www.bank.example/insurance\",\"secretKey\":\"\"}");
        FirebaseRemoteConfig.SERVED.put("payment_error_messages", "{\"standardPayment\":{\"default\":{\"title\":"
                + "\"Payment Not Processed\",\"message\":\"We could not process your payment.\"},\"1\":{\"title\":"
                + "\"Invalid Amount\",\"message\":\"The payment amount must be more than $0.00 and no more than your "
                + "current balance.\"}},\"expressPayment\":{\"default\":{\"title\":\"Payment Not Processed\","
                + "\"message\":\"We could not process your payment.\"}}}");
        return AppDriver.launch();
    }

    /**
     * Taps the view of the given id once the screen shows it: the pay-bill screen shows its
     * options only when the bank's answers are in, which may take more than one settling.
     */
    static void tap(AppDriver app, int id) throws Exception {
        for (int i = 0; i < 5; i++) {
            View view = app.activity().findViewById(id);
            if (view != null && view.isShown()) {
                break;
            }
            app.settle();
        }
        app.click(id);
    }

    /**
     * On the pay-bill details screen, picks "Other Amount" and enters the amount on its screen,
     * which hands it back to the details screen.
     */
    static void enterOtherAmount(AppDriver app, String amount) throws Exception {
        app.click(R.id.cl_other_amount);
        app.type(R.id.etOtherAmount, amount);
        app.click(R.id.btnConfirm);
    }

    /** A day of this month a few days ahead (today when that would pass the month's end). */
    static String dayAhead() {
        LocalDate today = LocalDate.now();
        LocalDate ahead = today.plusDays(2);
        return String.valueOf((ahead.getMonth() == today.getMonth() ? ahead : today).getDayOfMonth());
    }

    @Test
    public void payBillWithOtherAmountOnChosenDate() throws Exception {
        try (AppDriver app = launch()) {
            // A second verified bank account, which the customer picks to pay from.
            JsonArray accounts = app.server.state().doc("bankAccounts").getAsJsonArray("Accounts");
            JsonObject second = accounts.get(0).getAsJsonObject().deepCopy();
            second.addProperty("BankAccountId", 7002);
            second.addProperty("AccountNumber", "000555554321");
            second.addProperty("Bank", "Harbor Savings Bank");
            second.addProperty("IsPrimary", false);
            accounts.add(second);
            app.signIn();
            app.click(R.id.icAccountsMore);
            app.clickText("Make a Payment");
            assertTrue(app.texts().toString(), app.shows("Mastercard (•••5454)"));
            // The first time, Back on the review asks "Cancel Payment?", and "Yes, Cancel" ends the
            // payment on the pay-bill screen it started from, with nothing paid.
            for (boolean cancel : new boolean[] {true, false}) {
                tap(app, R.id.rlStandardPayment);
                app.click(R.id.btnMakePayment);
                assertTrue(app.texts().toString(), app.shows("Minimum Payment"));
                if (cancel) {
                    // Ten digits, more cents than an Int holds, are formatted as the rest.
                    app.click(R.id.cl_other_amount);
                    app.type(R.id.etOtherAmount, "2345678901");
                    assertTrue(app.texts().toString(), app.shows("23,456,789.01"));
                    app.back();
                }
                enterOtherAmount(app, "40.00");
                assertTrue(app.texts().toString(), app.shows("$40.00"));
                // A standard payment goes on only once its date is chosen.
                assertFalse(app.view(R.id.btnContinue).isEnabled());
                app.click(R.id.tv_delivery_action);
                app.clickText(dayAhead());
                app.click(R.id.nextButton);
                if (!cancel) {
                    app.click(R.id.cl_selected_account);
                    app.clickInList("Harbor Savings Bank 4321");
                    app.click(R.id.tvDoneSelection);
                }
                app.click(R.id.btnContinue);
                assertTrue(app.texts().toString(), app.shows("$40.00"));
                if (cancel) {
                    app.back();
                    // The dialog reads its title, then its buttons.
                    List<String> texts = app.texts();
                    assertTrue(texts.toString(), texts.indexOf("Cancel Payment?") >= 0
                            && texts.indexOf("Cancel Payment?") < texts.indexOf("Yes, Cancel"));
                    app.clickText("Yes, Cancel");
                    assertEquals(app.fragments().toString(), PayBillHomeFragment.class, app.fragments().get(0).getClass());
                    assertTrue(app.texts().toString(), app.shows("Mastercard (•••5454)"));
                    assertEquals(310.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
                }
            }
            app.click(R.id.continueBtnLayout);

            assertTrue(app.texts().toString(), app.shows("Standard Payment Submitted"));
            assertTrue(app.texts().toString(), app.shows("$40.00"));
            JsonObject card = app.server.state().card("1002");
            assertEquals(270.75, card.get("Balance").getAsDouble(), 0.001);
            JsonArray history = app.server.state().doc("payments").getAsJsonArray("1002");
            assertEquals(40.0, history.get(0).getAsJsonObject().get("Amount").getAsDouble(), 0.001);
            assertEquals("000555554321", card.getAsJsonArray("PendingPayments").get(0).getAsJsonObject()
                    .get("BankAccountNumber").getAsString());
        }
    }
}

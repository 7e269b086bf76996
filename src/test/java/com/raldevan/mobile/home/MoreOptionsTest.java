/*
 * Opens each entry of the first card's more-options sheet from the dashboard and checks which
 * activity comes up and a text it shows. Before each option, open backs out to the home navigation
 * screen, so every option starts from the same dashboard whatever the previous one opened. Three
 * options land on PayBillActivityNew and are told apart only by the text they show.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.paybill.activity.PayBillActivityNew;
import com.raldevan.mobile.phase2.profile.activity.SettingsProfileActivity;
import com.raldevan.mobile.phase2.settings.activity.AccountNotificationsActivity;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.documentsandstatements.activity.DocumentsAndStatementsActivityNew;
import com.raldevan.mobile.phase3.paymenthistory.activity.PaymentHistoryActivityNew;
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The card's more-options sheet on the dashboard: each option opens its screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MoreOptionsTest {

    @Test
    public void eachMoreOptionOpensItsScreen() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            // Account Overview stays inside the home navigation screen and swaps in the overview
            // fragment, hence the extra fragment check.
            open(app, "Account Overview", BaseHomeNavigationScreen.class, "Payment History");
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof AccountOverviewFragment2));
            open(app, "Make a Payment", PayBillActivityNew.class, "Pay Bill");
            open(app, "Payment History", PaymentHistoryActivityNew.class, "Payment History");
            open(app, "AutoPay", PayBillActivityNew.class, "AutoPay");
            open(app, "Manage Bank Accounts", SettingsProfileActivity.class, "Bank Account Information");
            open(app, "Scheduled Payments", PayBillActivityNew.class, "Scheduled Payments");
            open(app, "Statements", DocumentsAndStatementsActivityNew.class, "Statements");
            open(app, "Account Notifications", AccountNotificationsActivity.class, "Account Notifications");
        }
    }

    /** From the dashboard, opens the first card's more-options sheet and taps the option. */
    private static void open(AppDriver app, String option, Class<? extends Activity> screen, String shown)
            throws Exception {
        // Up to five backs return to the home screen; if it is not reached, the clicks below act
        // on the wrong screen and the activity assertion fails.
        for (int i = 0; i < 5 && !(app.activity() instanceof BaseHomeNavigationScreen); i++) {
            app.back();
        }
        // The Accounts tab is tapped even when already home, because after Account Overview the
        // home screen holds a card's overview rather than the accounts list.
        app.click(R.id.navigation_home);
        app.click(R.id.icAccountsMore);
        app.clickText(option);
        // Both messages name the option, so a failure shows which entry led to the wrong screen or
        // text.
        assertTrue(option + ": " + app.activity(), screen.isInstance(app.activity()));
        assertTrue(option + ": " + app.texts(), app.shows(shown));
    }
}

package com.raldevan.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.webviewscreen.activity.WebActivityNew;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew;
import com.raldevan.mobile.phase3.ui.home.fragments.AccountOverviewFragment2;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Home: the accounts dashboard after sign-in, a card's overview from the server, and signing out;
 * the dashboard's insurance, refer-a-friend and offer tiles, and its cards fetched again after a
 * reinstatement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class HomeDashboardTest {

    @Test
    public void dashboardListsTheCardsAndTheOverviewShowsBalanceCreditAndPaymentDue() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            JsonObject card = state.card("1002");
            card.addProperty("Balance", 402.10);
            card.addProperty("AvailableCredit", 1097.90);
        })) {
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            assertTrue(app.texts().toString(), app.shows("Mastercard 5454") && app.shows("$402.10")
                    && app.shows("Visa 1111") && app.shows("$1,250.40"));

            app.clickText("Mastercard 5454");

            long due = app.server.state().card("1002").getAsJsonObject("Payment").get("DueDate").getAsLong();
            String dueDay = new SimpleDateFormat("MM/dd", Locale.US).format(new Date(due * 1000));
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof AccountOverviewFragment2));
            assertTrue(app.texts().toString(), app.shows("$1,097.90 / $1,500.00")
                    && app.shows("Minimum due $25.00 on " + dueDay) && app.shows("Grocery Market"));
            // The card's details stand below its image, not under it.
            assertTrue(app.view(R.id.tvCurrentBalance).getTop() >= app.view(R.id.ivCardImage).getBottom());
            // The header is drawn once the card's state is applied: its loading shimmer is gone.
            assertFalse(((ShimmerFrameLayout) app.view(R.id.overviewCollapsingView).getParent()).isShimmerVisible());

            // The Accounts tab leaves the overview for the accounts, from where a card opens again.
            app.click(R.id.navigation_home);
            assertTrue(app.fragments().stream().noneMatch(f -> f instanceof AccountOverviewFragment2));
            app.clickText("Mastercard 5454");
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof AccountOverviewFragment2));

            app.click(R.id.navigation_home);
            app.clickText("Sign Out");
            assertTrue(app.activity().toString(), !(app.activity() instanceof BaseHomeNavigationScreen));
            assertTrue(app.texts().toString(), app.shows("Sign In"));
        }
    }

    @Test
    public void insuranceTileOpensThePartnersPageAfterTheLeavingNotice() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            View tile = app.view(R.id.clInsuranceContainer);
            assertNull(AppDriver.find((View) tile.getParent(), "Tile Link"));

            // A tap on the tile's words is a tap on the tile: the partner's page, once the user
            // knows they leave the app.
            app.clickInList("Coverage options for cardmembers.");
            assertTrue(app.activity() instanceof WebActivityNew);
            assertTrue(app.texts().toString(), app.dialog() != null && app.shows("You Are Leaving the App"));
            app.clickText("Continue");
            // The page shows once it has loaded; Robolectric has no browser engine, so the test
            // tells the web view's client that the page finished, as the engine would.
            android.webkit.WebView page = app.activity().findViewById(R.id.webview);
            shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
            app.settle();
            assertEquals("https://www.bank.example/insurance", app.loadedUrl());
        }
    }

    @Test
    public void offerTileOpensTheAdditionalAccountOffer() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.clickInList("Accept Today");
            assertTrue(app.texts().toString(), app.shows("Additional Account Offers")
                    && app.shows("Alex, accept your new Platinum Visa with a $1,500 credit line"));
        }
    }

    @Test
    public void afterReinstatementTheDashboardFetchesTheCardsAgain() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            app.clickText("Replace Card");
            app.type(R.id.etIncome, "3000000");
            app.type(R.id.etPhoneNumber, "5555550142");
            app.click(R.id.btnContinue);
            app.click(R.id.tvConfirmAddressBtn);
            app.click(R.id.clHaveCard);
            app.click(R.id.btnSubmit);
            assertTrue(app.texts().toString(), app.shows("You're All Set"));

            // The balance moves at the bank meanwhile; the dashboard shows it only from a new
            // all-cards request.
            app.server.state().card("1002").addProperty("Balance", 123.45);
            int sent = app.server.log().size();
            app.clickText("Return to Dashboard");
            HomeApp.await(app, "$123.45");
            List<String> requests = app.server.log();
            requests = requests.subList(sent, requests.size());
            assertTrue(requests.toString(), requests.contains("POST /jumphost/api/command [all_cards_without_verification]"));
            assertTrue(app.texts().toString(), app.activity() instanceof BaseHomeNavigationScreen
                    && app.shows("$123.45") && !app.shows("$310.75"));
        }
    }

    @Test
    public void referAFriendTileOpensTheInviteAndTheOfferTileHoldsItsWords() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            assertFalse(app.texts().toString(), app.shows("Invite") || app.shows("Tile Link"));
            // The offer's words lie in the tile's tap target.
            View offerAction = AppDriver.find(app.activity().getWindow().getDecorView(), "Accept Today");
            assertEquals(R.id.clTileContainer, ((View) offerAction.getParent()).getId());

            app.clickInList("Refer Friends Now");
            assertTrue(app.activity() instanceof ReferAFriendActivityNew);
            assertTrue(app.texts().toString(), app.shows("Invite Friends"));
        }
    }

    @Test
    public void malformedInsuranceProductLeavesOutTheTileOnTheDashboardAndOverview() throws Exception {
        // The remote configuration serves an insurance product that is not JSON, from the start
        // (HomeApp.signIn would serve a good one).
        FirebaseRemoteConfig.SERVED.put("insurance_product", "{");
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            HomeApp.await(app, "Mastercard 5454");
            assertTrue(app.texts().toString(), app.activity() instanceof BaseHomeNavigationScreen
                    && app.shows("Mastercard 5454") && app.shows("Visa 1111"));
            assertNull(app.activity().findViewById(R.id.clInsuranceContainer));

            app.clickText("Mastercard 5454");
            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof AccountOverviewFragment2));
            assertTrue(app.texts().toString(), app.shows("Minimum due $25.00") && app.shows("Grocery Market"));
        }
    }
}

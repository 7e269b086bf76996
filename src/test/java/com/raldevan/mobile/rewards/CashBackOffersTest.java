/*
 * Drives the cash-back offers screen of the Visa 1111 card through sign-in and the overview's Cash
 * Back Action entry. The first test walks the list through a distance sort, a category filter, a
 * zip-code filter, an offer's detail and its shop link, then My Savings. The second places the
 * device at fixed coordinates and checks that sorting by boosted offers orders the rest by
 * distance. The third leaves the location sheet before any fix arrives and checks that the
 * presenter has stopped listening. grantLocation grants both location permissions to the
 * application and returns its LocationManager for the shadow to drive.
 */
package com.raldevan.mobile.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Location;
import android.location.LocationManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.augeo.offer.presenter.LocationFilterPresenter;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.ui.web.WebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/** Cash-back offers from the loyalty service: list, sort, category and location sheets, detail and its shop, my savings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CashBackOffersTest {

    @Test
    public void offersListSortFilterZipCodeDetailAndMySavings() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Cash Back Action");
            // The count header confirms the whole offer list loaded before any sort or filter is
            // applied.
            assertTrue(app.texts().toString(), app.shows("7 offers"));
            // The boosted offers' introduction shows over the list first.
            app.clickText("Close");

            app.click(R.id.moreOptionsText);
            app.clickText("Distance");
            app.clickText("Done");
            List<String> texts = app.texts();
            // Once sorted by distance, the row right after the "7 offers" header is the nearest
            // offer. indexOf returns -1 if the header is missing, which makes get(0) compare the
            // first text instead.
            assertEquals(texts.toString(), "Bella Trattoria", texts.get(texts.indexOf("7 offers") + 1));

            app.click(R.id.secondaryFilterText);
            app.clickText("Restaurants");
            app.clickText("Done");
            // After choosing Restaurants, the count drops to 2 and the QuickFuel offer must no
            // longer be listed.
            assertTrue(app.texts().toString(), app.shows("2 offers") && !app.shows("QuickFuel"));

            app.click(R.id.primaryFilterText);
            app.type(R.id.etLocationPincode, "90012");
            app.clickText("Done");
            // A distance shown in miles means the offers were re-fetched relative to zip code
            // 90012.
            assertTrue(app.texts().toString(), app.shows("0.4 mi"));

            app.clickText("Angel City Diner");
            assertTrue(app.texts().toString(), app.shows("12% cash back"));
            app.clickText("Shop Now");
            // Shop Now must open the in-app WebActivity on the offer's own site.
            assertTrue(app.activity().toString(), app.activity() instanceof WebActivity);
            assertEquals("https://angelcitydiner.example", app.loadedUrl());
            // Back returns to the offer detail, whose How It Works icon is tapped next.
            app.back();
            // Back from How It Works shows the screen's action button again: it opens the same shop.
            app.click(R.id.default_right_icon);
            app.back();
            app.click(R.id.actionButton);
            assertEquals("https://angelcitydiner.example", app.loadedUrl());
            app.back();
            // Two Backs leave the web page and then the detail, returning to the screen that
            // offers My Savings.
            app.back();

            app.clickText("My Savings");
            assertTrue(app.texts().toString(), app.shows("Total Cash Back Rewards") && app.shows("$3.21"));
        }
    }

    @Test
    public void searchSortsBoostedOffersByTheDistanceFromTheDevice() throws Exception {
        // Permission is granted before launch, so the screen can request updates as soon as it
        // opens.
        LocationManager locations = grantLocation();
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Cash Back Action");
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(36.1727);
            here.setLongitude(-115.1410);
            // The fix is injected through the shadow, and settle lets the app process the
            // delivered location before the sort is applied.
            shadowOf(locations).simulateLocation(here);
            app.settle();
            app.clickText("Close");
            app.click(R.id.searchOffersText);
            app.click(R.id.sortByText);
            app.clickText("Boosted Offers");
            app.clickText("Done");
            // Among the offers that aren't boostable, the store in Henderson is nearer than the one in Los Angeles.
            List<String> texts = app.texts();
            // If either name were missing, indexOf would give -1 and could still pass, so this
            // check relies on both offers being listed.
            assertTrue(texts.toString(), texts.indexOf("Green Basket Grocers") < texts.indexOf("Angel City Diner"));
        }
    }

    @Test
    public void locationSheetLeftBeforeAFixStopsAskingForTheLocation() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("Cash Back Action");
            app.clickText("Close");
            // Here the permission is granted only after the list is shown, just before the
            // location sheet asks for a fix.
            LocationManager locations = grantLocation();
            app.click(R.id.primaryFilterText);
            app.clickText("Use My Current Location");
            // Back is pressed before any location is simulated, so no fix ever arrives.
            app.back();
            // No LocationFilterPresenter may remain among the registered update listeners once the
            // sheet is left.
            assertTrue(shadowOf(locations).getLocationUpdateListeners().stream()
                    .noneMatch(listener -> listener instanceof LocationFilterPresenter));
        }
    }

    private static LocationManager grantLocation() {
        // Both fine and coarse permissions are granted on the shadowed application, so either kind
        // of location request is allowed.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }
}

/*
 * Drives the signed-in app through the Credit Score tab on a phone-sized screen, with the bank
 * state shaped by the lambda passed to HomeApp.signIn. Each test then checks the screen that opens
 * and the commands the server logged, and for enrollment also the state the server kept. Text
 * assertions print every text on screen when they fail.
 */
package com.raldevan.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.creditscore.activities.CreditScoreEnrollActivity;
import com.raldevan.mobile.phase3.ui.creditscore.fragments.CreditScoreFragmentV2;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.views.graph.view.LineChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PointValue;

/** Credit score: enroll from the Credit Score tab; an enrolled card's score and its history chart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class CreditScoreTest {

    @Test
    public void offeredCustomerEnrollsFromTheCreditScoreTab() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            // Every card gets one credit-score offer, stored in the offers document under that
            // card's id, with proposition and interaction ids built from the card id so each offer
            // is distinct.
            for (JsonObject card : state.cards) {
                String id = card.get("CardId").getAsString();
                JsonArray offers = new JsonArray();
                offers.add(JsonParser.parseString("{\"Type\":\"CREDITSCORETOCUSTOMER\",\"Title\":\"Free Credit Score\","
                        + "\"ShortDescription\":\"See your score.\",\"PropositionId\":\"P-CS-" + id + "\",\"InteractionId\":\"I"
                        + id + "\",\"ActionItems\":[{\"ActionTitle\":\"Enroll\",\"Disposition\":\"Accepted\"}]}"));
                state.doc("offers").add(id, offers);
            }
        })) {
            app.click(R.id.navigation_creditScore);
            app.click(R.id.enrollTextView);
            assertTrue(app.activity() instanceof CreditScoreEnrollActivity);
            assertTrue(app.texts().toString(), app.shows("Allow us to show your credit score in the app."));

            app.click(R.id.RETRY);

            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof CreditScoreFragmentV2));
            assertTrue(app.server.log().contains("POST /jumphost/api/command [submit_credit_score_enrollment]"));
            // The opt-in must show in the server's state, not only on the screen.
            assertTrue(app.server.state().cards.stream().anyMatch(c -> c.get("CreditScoreOpted").getAsBoolean()));
        }
    }

    @Test
    public void enrolledCardShowsItsScoreAndHistoryChart() throws Exception {
        // Scores run newest first: entry i is dated i times 30 days before now, so 712 is today's
        // score and 676 is about five months old.
        int[] scores = {712, 698, 701, 690, 684, 676};
        try (AppDriver app = HomeApp.signIn(state -> {
            JsonArray history = new JsonArray();
            long now = System.currentTimeMillis() / 1000;
            for (int i = 0; i < scores.length; i++) {
                JsonObject entry = new JsonObject();
                entry.addProperty("CreditScore", scores[i]);
                // 30L keeps the product in long arithmetic, and 86400 is the number of seconds in
                // a day, because these dates are in seconds.
                entry.addProperty("CreditScoreDate", now - i * 30L * 86400);
                history.add(entry);
            }
            // Every card gets the same history array, added to creditScores under its own id.
            for (JsonObject card : state.cards) {
                card.addProperty("CreditScoreOpted", true);
                card.addProperty("IsScoreAvailable", true);
                state.doc("creditScores").add(card.get("CardId").getAsString(), history);
            }
        })) {
            app.click(R.id.navigation_creditScore);

            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof CreditScoreFragmentV2));
            assertTrue(app.server.log().contains("POST /jumphost/api/command [credit_score]"));
            // 712, the newest score, is the one shown.
            assertTrue(app.texts().toString(), app.shows("712") && app.shows("Credit usage"));
            LineChartView chart = app.view(R.id.creditScoreChart);
            List<Integer> points = new ArrayList<>();
            for (PointValue point : chart.getLineChartData().getLines().get(0).getValues()) {
                points.add((int) point.getY());
            }
            // The chart keeps the entries in the order they were sent, newest first, with no
            // re-sorting by date.
            assertEquals(List.of(712, 698, 701, 690, 684, 676), points);
        }
    }

    @Test
    public void creditScoreOpenedOfflineShowsTheNoInternetMessage() throws Exception {
        try (AppDriver app = HomeApp.signIn(state -> {
            for (JsonObject card : state.cards) {
                card.addProperty("CreditScoreOpted", true);
                card.addProperty("IsScoreAvailable", true);
            }
        })) {
            // The active network is cleared before the tab opens, so the fragment finds no
            // connection and shows the message in place of the score.
            shadowOf(app.activity().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            app.click(R.id.navigation_creditScore);

            assertTrue(app.fragments().stream().anyMatch(f -> f instanceof CreditScoreFragmentV2));
            assertTrue(app.texts().toString(), app.shows("No Internet Connection"));
        }
    }
}

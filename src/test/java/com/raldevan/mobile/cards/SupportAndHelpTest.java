package com.raldevan.mobile.cards;

import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.supporthelp.activity.FAQSupportActivity;
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew;
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Help and support from the home screen's help icon (the bank's contact numbers, the FAQ), and refer a friend from Settings. */
@RunWith(RobolectricTestRunner.class)
public class SupportAndHelpTest {

    @Test
    public void helpShowsTheBanksContactNumbersAndTheFaq() throws Exception {
        serveFaq("Cards", "How do I activate my card?", "Tap Activate Card on the home screen.");
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.ivHelp);
            assertTrue(app.activity() instanceof SupportAndHelpActivityNew);
            assertTrue(app.server.log().toString(), app.server.log().contains("GET /jumphost/api/command [support]"));

            app.clickText("Lost or Stolen Cards");
            assertTrue(app.texts().toString(), app.shows("8005550110 toll-free"));

            app.clickText("Frequently Asked Questions");
            assertTrue(app.activity() instanceof FAQSupportActivity);
            app.clickText("Cards");
            app.clickText("How do I activate my card?");
            assertTrue(app.texts().toString(), app.shows("Tap Activate Card on the home screen."));
        }
    }

    @Test
    public void referAFriendShowsTheInvitationTheRemoteConfigServes() throws Exception {
        FirebaseRemoteConfig.SERVED.put("refer_a_friend", "{\"Control\":{\"detailsPageTitle\":\"Invite a friend\","
                + "\"detailsPageDescription\":\"Share a link to apply for a card.\",\"hasCustomShareSheet\":false}}");
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            app.click(R.id.navigation_settings);
            for (int i = 0; i < 10 && !app.shows("Refer a Friend"); i++) {
                ((RecyclerView) app.view(R.id.rv_settings)).scrollBy(0, 200);
                app.settle();
            }
            app.clickText("Refer a Friend");

            assertTrue(app.activity() instanceof ReferAFriendActivityNew);
            assertTrue(app.texts().toString(), app.shows("Invite a friend"));
            assertTrue(app.shows("Share a link to apply for a card."));
            assertTrue(app.shows("Invite Friends"));
        }
    }

    /** The FAQ document as the Firestore service holds it (a list of categories, each with its questions). */
    static void serveFaq(String category, String question, String answer) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("Question", question);
        entry.put("AndroidAnswer", answer);
        entry.put("linksUrl", new ArrayList<>());
        Map<String, Object> categoryEntry = new HashMap<>();
        categoryEntry.put("Category", category);
        categoryEntry.put("QnA", new ArrayList<>(List.of(entry)));
        FirebaseFirestore.getInstance().collection("faq").document("support")
                .set(Collections.singletonMap("faq_list", new ArrayList<>(List.of(categoryEntry))));
    }
}

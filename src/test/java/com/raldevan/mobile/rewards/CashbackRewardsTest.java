package com.raldevan.mobile.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Cash back rewards of an X5 card: the balance, and a statement credit taken on the rewards site. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CashbackRewardsTest {

    @Test
    public void cashbackBalanceAndRedeem() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Mastercard 5454");
            app.clickText("View and Redeem Rewards");
            // The balance and the earnings come from two requests; on a busy machine the second may come later.
            for (int i = 0; i < 10 && !app.shows("$42.18"); i++) {
                app.settle();
            }
            assertTrue(app.texts().toString(), app.shows("$42.18"));
            // The header, its picture named by Firestore's RewardsHome and fetched from the bank, and the disclaimer.
            String picture = "GET /docs/rewards-x5-cash-back-header.bmp";
            for (int i = 0; i < 10 && !app.server.log().contains(picture); i++) {
                app.settle();
            }
            assertTrue(app.server.log().toString(), app.server.log().contains(picture));
            assertTrue(app.shows("Your Cash Back Rewards") && app.shows("Cash back is earned on eligible purchases"));
            assertEquals(app.activity().getWindow().getDecorView().getWidth(), app.view(R.id.ivCollapsingToolbar).getWidth());
            // The FAQs and Terms title sits 8dp in from the screen's edge, as the rows beside it.
            View faqTerms = AppDriver.find(app.activity().getWindow().getDecorView(), "FAQs and Terms");
            assertEquals(Math.round(8 * faqTerms.getResources().getDisplayMetrics().density), faqTerms.getPaddingLeft());
            // So do the reward rows' words.
            for (String row : new String[] {"Last 30 Days", "Earned", "$2.18", "Redeemed"}) {
                View words = AppDriver.find(app.activity().getWindow().getDecorView(), row);
                assertEquals(row, faqTerms.getPaddingLeft(), words.getPaddingLeft());
            }
            // The FAQ row reads its words and opens the program's questions.
            app.clickText("Frequently Asked Questions");
            assertTrue(app.texts().toString(), app.shows("How much cash back do I earn?"));
            app.back();
            // The spinner shows only while a redemption loads.
            assertFalse(app.activity().findViewById(R.id.progress_bar).isShown());

            app.click(R.id.btnRedeemRewardsManual);
            String site = app.loadedUrl();
            assertTrue(site, site.endsWith("/rewards/redeem?CardId=1002"));
            AppDriver.postForm(site, "CardId=1002&Amount=20.00");
            app.back();
            assertTrue(app.texts().toString(), app.shows("$22.18"));
            assertEquals(22.18, app.server.state().doc("rewards").getAsJsonObject("1002").get("Balance").getAsDouble(), 0.001);

            // Back shows an image to tap, and leaves the rewards.
            app.click(R.id.backButton);
            assertFalse(app.activity().toString(), app.activity() instanceof CashbackRewardsLandingActivity);
        }
    }
}

package com.raldevan.mobile.rewards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import app.rewards.list2.RewardsActionViewHolder;
import app.rewards.model.RewardsHistoryTab;
import rewards2.RewardOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

/** Points rewards: the landing, the earned list, a redemption on the rewards site, the redeemed list and result. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PointsRewardsTest {

    @Test
    public void pointsLandingRedeemHistoryAndRedeemedResult() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            RewardsSteps.signInToCard(app, "Visa 1111");
            app.clickText("View and Redeem Rewards");
            // The balance, and the points earned in the last 30 days (84 + 41 + 19).
            assertTrue(app.texts().toString(), app.shows("12,500") && app.texts().contains("144"));
            // The header, from Firestore's RewardsHome: once its picture has loaded (or failed), the description.
            for (int i = 0; i < 10 && !app.shows("Earn points on every purchase"); i++) {
                app.settle();
            }
            assertTrue(app.texts().toString(), app.shows("Earn points on every purchase"));
            // Its picture spans the screen's width, as a collapsing toolbar's header does.
            assertEquals(app.activity().getWindow().getDecorView().getWidth(), app.view(R.id.ivCollapsingToolbar).getWidth());
            // One Redeem Points, the one that opens the rewards site; Back shows an image to tap.
            assertEquals(app.texts().toString(), 1, Collections.frequency(app.texts(), "Redeem Points"));
            assertNotNull(app.<ImageView>view(R.id.backButton).getDrawable());
            // No spinner once loaded, and no blank band: Redeem Points comes right under the tiles.
            assertFalse(app.activity().findViewById(R.id.progress_bar).isShown());
            View redeem = app.view(R.id.btnRedeemRewards);
            View tiles = app.view(R.id.rvRewardOptions);
            int[] at = new int[2];
            int[] tilesAt = new int[2];
            redeem.getLocationInWindow(at);
            tiles.getLocationInWindow(tilesAt);
            assertEquals(tilesAt[1] + tiles.getHeight(), at[1]);
            // The points earned, a row each, and the filter's periods, a row each.
            app.clickText("Earned");
            assertTrue(app.texts().toString(), app.shows("Grocery Market") && app.shows("Online Books"));
            app.clickText("Filter and Sort");
            assertTrue(app.texts().toString(), app.shows("Since Last Statement") && app.shows("Last 60 Days"));
            app.clickText("Apply");
            app.back();

            app.click(R.id.btnRedeemRewards);
            String site = app.loadedUrl();
            assertTrue(site, site.endsWith("/rewards/redeem?CardId=1001"));
            AppDriver.postForm(site, "CardId=1001&Item=SF1D");
            app.back();
            assertTrue(app.texts().toString(), app.shows("7,500"));

            app.clickText("Redeemed");
            assertTrue(app.texts().toString(), app.shows("Total redeemed: 6,500"));
            app.clickText("Six Flags 1-day Ticket");
            assertTrue(app.texts().toString(), app.shows("SF1D-"));
        }
    }

    /** A landing tile that last showed the FAQ row, rebound to an ordinary row, shows no FAQ image. */
    @Test
    public void faqTileReboundToAnOrdinaryRowShowsItsPointsAndNoFaqImage() {
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        RewardsActionViewHolder holder = new RewardsActionViewHolder(new FrameLayout(context), R.layout.layout_rewards_option, null);
        View row = holder.itemView;
        holder.bind(1, new RewardOption.Builder().rewardOptionName(context.getString(R.string.frequently_asked_questions))
                .rewardOptionType(RewardsHistoryTab.FrequentlyAskedQuestions).build(), row);
        holder.bind(0, new RewardOption.Builder().rewardOptionName("Earned").rewardCount(144).build(), row);
        assertEquals(View.VISIBLE, row.findViewById(R.id.points_layout).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.faqImageView).getVisibility());
    }
}

package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The features offered on the Offers tab: authorized users and premium card designs. */
@RunWith(RobolectricTestRunner.class)
public class FeaturesTest {

    @Test
    public void addAuthorizedUser() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Add an Authorized User");
            fillAuthorizedUser(app, 1990);
            app.click(R.id.btn_save);

            assertTrue(app.texts().toString(), app.shows("The authorized user has been added to your account."));
            JsonArray users = app.server.state().doc("authorizedUsers").getAsJsonArray("1001");
            assertEquals(1, users.size());
            assertEquals("Jamie", users.get(0).getAsJsonObject().getAsJsonObject("Name").get("FirstName").getAsString());

            // The account's authorized users, in Settings > Features for the Visa account.
            app.clickText("OK");
            app.clickText("Don't ask me again");
            app.click(R.id.navigation_settings);
            app.clickText("Select a different account");
            app.clickText("Visa 1111");
            app.clickText("Done");
            app.clickText("Features");
            app.clickInList("Authorized User");
            assertTrue(app.texts().toString(), app.shows(
                    "Jamie Morgan is an authorized user on account \u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u2022\u20221111"));
        }
    }

    /** A user under 16 needs documents: the bank refuses to add them and the app says so. */
    @Test
    public void authorizedUserUnderSixteenNeedsDocuments() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Add an Authorized User");
            fillAuthorizedUser(app, java.time.Year.now().getValue() - 15);
            app.click(R.id.btn_save);

            assertTrue(app.texts().toString(), app.shows("Documents are required."));
            assertEquals(0, app.server.state().doc("authorizedUsers").getAsJsonArray("1001").size());
        }
    }

    @Test
    public void upgradeToPremiumCardDesign() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Upgrade Your Card Design");
            // The designs are pages side by side: the user swipes to the second one.
            ((ViewPager) app.view(R.id.viewpager_premium_card)).setCurrentItem(1, false);
            app.settle();
            // The current card, scaled 1.1 by the pager, shows its picture, name and fee whole.
            View pager = app.view(R.id.viewpager_premium_card);
            View card = AppDriver.find(pager, "Mountain Peak");
            while (card.getId() != R.id.card_view_premium_card) {
                card = (View) card.getParent();
            }
            Rect frame = new Rect();
            assertTrue(pager.getGlobalVisibleRect(frame));
            for (int part : new int[] {R.id.img_premium_card, R.id.txt_premium_card_name, R.id.txt_premium_card_price}) {
                RectF bounds = drawnBounds(card.findViewById(part));
                assertTrue(app.activity().getResources().getResourceEntryName(part) + " at " + bounds + " is cut by " + frame,
                        bounds.left >= frame.left && bounds.top >= frame.top && bounds.right <= frame.right && bounds.bottom <= frame.bottom);
            }
            float pickerWidth = pictureWidth(card.findViewById(R.id.img_premium_card));
            app.clickText("Mountain Peak");
            app.click(R.id.btn_continue);
            // The review shows the chosen design as large as the picker does.
            assertEquals(pickerWidth, pictureWidth(app.view(R.id.img_selected_card_design)), pickerWidth / 50);
            // Before Submit the review says what submitting does, and the fee reads in its sentence.
            assertTrue(app.texts().toString(), app.shows("When you submit, we will order your card in this design."
                    + " The design fee of $29 will appear on your next statement."));
            app.click(R.id.btn_submit);

            assertTrue(app.texts().toString(), app.shows("Your card order has been submitted."));
            // The app sends the card selected in Settings (PremiumCardUpgradePresenter.upgradeCard).
            assertTrue(app.server.state().doc("premiumCards").toString().contains("\"Code\":\"PC02\""));
        }
    }

    /** The view's whole bounds in its window, as drawn: each parent's scroll and each one's scale and move applied. */
    private static RectF drawnBounds(View view) {
        RectF bounds = new RectF(0, 0, view.getWidth(), view.getHeight());
        for (View at = view; at != null; at = at.getParent() instanceof View ? (View) at.getParent() : null) {
            at.getMatrix().mapRect(bounds);
            bounds.offset(at.getLeft(), at.getTop());
            if (at.getParent() instanceof View) {
                bounds.offset(-((View) at.getParent()).getScrollX(), -((View) at.getParent()).getScrollY());
            }
        }
        return bounds;
    }

    /** The width of the picture as the image view draws it. */
    private static float pictureWidth(ImageView view) {
        RectF picture = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(picture);
        return picture.width();
    }

    private static void fillAuthorizedUser(AppDriver app, int birthYear) throws Exception {
        app.type(R.id.et_first_name, "Jamie");
        app.type(R.id.et_last_name, "Morgan");
        app.click(R.id.txt_date_of_birth);
        DatePicker picker = app.view(R.id.date_picker);
        picker.updateDate(birthYear, 0, 1);
        app.clickText("OK");
        app.click(R.id.checkBox_no);
    }
}

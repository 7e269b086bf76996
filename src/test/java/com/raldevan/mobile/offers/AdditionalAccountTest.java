package com.raldevan.mobile.offers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import app.offers.adapter.OffersAdapter;
import common.result.BaseViewHolder;
import common.result.ListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * The additional account application from the Offers tab: offer, personal information, income,
 * credit protection, authorized user, disclosure and e-sign consent on the review, decision.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdditionalAccountTest {

    @Test
    public void applyForAdditionalAccount() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            OffersSupport.tapOffer(app, "Visa Card");
            assertTrue(app.texts().toString(), app.shows("Alex, accept your new Platinum Visa with a $1,500 credit line"));
            // The card's picture is the one loaded, not the error placeholder.
            assertTrue(new DrawableImageViewTarget(app.view(R.id.img_card)).getRequest().isComplete());
            app.click(R.id.btn_next);

            // The bank holds no birth date or home address of the customer yet: the application asks.
            app.type(R.id.et_street, "12 Oak Lane");
            app.type(R.id.city_et, "Reno");
            // The state's drop-down reads its label once, with the required mark.
            assertTrue(app.texts().toString(), app.texts().contains("State*") && !app.texts().contains("State"));
            app.choose(R.id.spr_state, "Nevada");
            app.type(R.id.zip_code_text, "89501");
            app.click(R.id.continue_btn);
            assertTrue(app.texts().toString(), app.shows("Enter a valid date of birth."));
            pickDate(app, R.id.dob_text, 1985, 2, 9);
            assertFalse(app.texts().toString(), app.shows("Enter a valid date of birth."));
            app.click(R.id.continue_btn);

            assertNotNull(((ImageView) app.view(R.id.ivIncomeInfo)).getDrawable());
            app.click(R.id.ivIncomeInfo);
            assertTrue(app.texts().toString(), app.shows("total annual income: everything you receive in a year"));
            app.clickText("Done");
            app.type(R.id.etMonthlyIncome, "45000");
            app.click(R.id.btnContinue);
            // Credit protection's offer, in the words the remote configuration serves.
            assertTrue(app.texts().toString(), app.shows("Protect Your New Account"));
            // Yes asks for the initials: Continue without them says so.
            app.click(R.id.clContainerYes);
            app.click(R.id.btn_continue_cp);
            app.click(R.id.tvContinue);
            assertTrue(app.texts().toString(), app.shows("Enter your initials to continue."));
            app.back();
            app.click(R.id.clContainerNO);
            app.click(R.id.btn_continue_cp);
            app.clickText("Add Authorized User");
            app.type(R.id.firstNameEdit, "Dana");
            app.type(R.id.lastNameEdit, "Whitfield");
            pickDate(app, R.id.dobEdit, 1990, 4, 17);
            app.click(R.id.rb_yes);
            app.click(R.id.nextButton);

            // The review shows what was chosen: no credit protection, the authorized user, the credit line offered.
            assertTrue(app.texts().toString(), app.shows("You chose not to enroll in Credit Protection."));
            String authorizedUser = ((TextView) app.view(R.id.tvAuthorizedUserName)).getText().toString();
            // No middle initial was given: the name reads without a gap for it.
            assertEquals("Dana Whitfield", authorizedUser);
            assertEquals("Credit line: $1,500", ((TextView) app.view(R.id.tvCreditLineAmount)).getText().toString());
            // The review: the disclosure is the bank's own document, and the e-sign card takes the tap.
            app.clickLink("Read Disclosure");
            String document = app.loadedUrl();
            assertEquals(app.server.baseUrl() + "docs/terms-and-conditions.pdf", document);
            app.back();
            // The e-sign card's "Electronic Consent" link opens the bank's disclosure over the review.
            app.clickLink("Electronic Consent");
            assertEquals(app.server.baseUrl() + "docs/electronic-communications-disclosure.pdf", app.loadedUrl());
            app.back();
            app.click(R.id.cvOptionalESign);
            assertTrue(((CheckBox) app.view(R.id.cbOptionalESign)).isChecked());
            assertTrue(app.texts().toString(), app.shows("documents will be delivered electronically."));
            app.click(R.id.btnSubmit);

            assertTrue(app.texts().toString(), app.shows("Your new account is approved."));
            JsonObject application = app.server.state().doc("applications").getAsJsonArray("List")
                    .get(0).getAsJsonObject();
            assertEquals("Approved", application.get("Status").getAsString());
            assertEquals(45000.0, application.get("Income").getAsDouble(), 0.001);
            // The offer is on the Visa card, which the home screen does not select first.
            assertEquals("1001", application.get("CardId").getAsString());
            assertTrue(application.get("ApplicantESignInterest").getAsBoolean());
            JsonObject user = application.getAsJsonObject("AuthorizedUser");
            assertEquals("Whitfield", user.get("LastName").getAsString());
            assertTrue(user.get("IsSpouse").getAsBoolean());
            assertEquals("1985-03-09", app.server.state().doc("profile").get("DateOfBirth").getAsString());
            assertEquals("NV", app.server.state().doc("profile").getAsJsonObject("HomeAddress").get("State").getAsString());
        }
    }

    /** Below the income the offer asks for: declined, and the decline letter is consented to. */
    @Test
    public void lowIncomeIsDeclinedWithLetter() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            OffersSupport.openOffers(app);
            // The bank holds the birth date and home address already: no personal information step.
            JsonObject profile = app.server.state().doc("profile");
            profile.addProperty("DateOfBirth", "1985-03-09");
            profile.add("HomeAddress", new JsonObject());
            OffersSupport.tapOffer(app, "Visa Card");
            app.click(R.id.btn_next);
            app.type(R.id.etMonthlyIncome, "15000");
            app.click(R.id.btnContinue);
            app.click(R.id.clContainerNO);
            app.click(R.id.btn_continue_cp);
            app.click(R.id.noThanks);
            app.click(R.id.btnSubmit);
            app.clickText("I Agree");

            JsonObject application = app.server.state().doc("applications").getAsJsonArray("List")
                    .get(0).getAsJsonObject();
            assertEquals("Declined", application.get("Status").getAsString());
            String letter = application.get("ApplicationId").getAsString();
            assertTrue(app.server.state().doc("letters").getAsJsonObject(letter).get("Consented").getAsBoolean());
            assertTrue(app.server.log().toString().contains("set_esign_consent_second_account"));
        }
    }

    /** While the offers load, the list's placeholder row is made and shimmers. */
    @Test
    public void offersLoadingRowShimmers() {
        ContextThemeWrapper context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(), R.style.AppTheme);
        ListItem loading = new ListItem() {
            @Override
            public int getItemType() {
                return 5;
            }
        };
        OffersAdapter adapter = new OffersAdapter(Collections.singletonList(loading), null);
        BaseViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 5);
        adapter.onBindViewHolder(holder, 0);
        assertTrue(((ShimmerFrameLayout) holder.itemView).isShimmerStarted());
    }

    private static void pickDate(AppDriver app, int field, int year, int month, int day) throws Exception {
        app.click(field);
        DatePicker picker = app.view(R.id.date_picker);
        picker.updateDate(year, month, day);
        app.clickText("OK");
    }
}

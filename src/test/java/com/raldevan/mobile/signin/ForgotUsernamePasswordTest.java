package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.setupaccountaccess.activity.SetupAccountAccessActivity;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.testing.AppDriver;

import stub.bank.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** Forgot username or password: the SSN and card checks, then new credentials. */
@RunWith(RobolectricTestRunner.class)
public class ForgotUsernamePasswordTest {

    static void checkCard(AppDriver app, String ssn, String cardNumber, String goodThru, String code) throws Exception {
        app.type(R.id.etSsn, ssn);
        app.type(R.id.etCardNumber, cardNumber);
        app.type(R.id.etGoodThruDate, goodThru);
        app.type(R.id.etSignaturePanelCode, code);
        app.click(R.id.btnVerifyCardFlow);
    }

    /** From the sign-in screen, Forgot Username/Password, then its info text's set-up link. */
    static void openSetUpLinksForm(AppDriver app) throws Exception {
        app.clickText("Sign In");
        app.click(R.id.tvForgotUsernamePassword);
        app.clickLink(app.activity().getString(R.string.forgot_password_spannable));
    }

    @Test
    public void cardAndSsnCheckShowsUsernameThenResetsPassword() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.clickText("Sign In");
            app.click(R.id.tvForgotUsernamePassword);
            // The help icon under the signature panel code tells where the code is.
            app.click(R.id.ivHelp);
            assertTrue(app.texts().toString(), app.shows(app.activity().getString(R.string.signature_panel_code_desc)));
            app.clickText("OK");
            // A wrong signature panel code is named by the bank, and the app marks the card fields.
            checkCard(app, "123456789", "4111111111111111", "1229", "999");
            assertTrue(app.texts().toString(), app.shows(app.activity().getString(R.string.validation_error_cvv)));
            app.clickText("OK");
            checkCard(app, "123456789", "4111111111111111", "1229", "123");
            assertTrue(app.shows(app.server.state().username));

            app.click(R.id.tvEditUsername);
            app.type(R.id.etNewPassword, "Forgot2Reset");
            app.type(R.id.etVerifyNewPassword, "Forgot2Reset");
            app.click(R.id.btnSubmit);
            assertTrue(app.shows(app.activity().getString(R.string.password_reset_successful)));
            assertEquals("Forgot2Reset", app.server.state().doc("signin").get("password").getAsString());

            app.click(R.id.btnStatusAction);
            app.type(R.id.etUsername, app.server.state().username);
            app.type(R.id.etPassword, "Forgot2Reset");
            app.click(R.id.btnSignIn);
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
        }
    }

    /**
     * A cardholder not yet set up, who fills the set-up link's form with the right SSN, is told the
     * account is not set up and goes on into set-up, then signs in with the new username.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customerNotSetUpGoesFromTheLinksFormIntoSetUpAndSignsIn() throws Exception {
        try (AppDriver app = SetupAccessTest.launchNotSetUp()) {
            openSetUpLinksForm(app);
            app.type(R.id.etFullName, "Alex Morgan");
            app.type(R.id.etSsn, "123456789");
            app.click(R.id.btnSubmit);
            assertTrue(app.texts().toString(), app.shows("Account not set up"));

            app.click(R.id.setupLinkText);
            SetupAccessTest.setUpWithTemporaryCode(app);
            app.clickText("Next");
            app.clickText("Sign In");
            app.type(R.id.etUsername, "alexm2026");
            app.type(R.id.etPassword, "NewPass1word");
            app.click(R.id.btnSignIn);
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
        }
    }

    /**
     * A cardholder not yet set up, who checks the card on Forgot's form, is told the account is not
     * set up and goes on into set-up.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customerNotSetUpGoesFromTheCardFormIntoSetUp() throws Exception {
        try (AppDriver app = SetupAccessTest.launchNotSetUp()) {
            app.clickText("Sign In");
            app.click(R.id.tvForgotUsernamePassword);
            checkCard(app, "123456789", "4111111111111111", "1229", "123");
            assertTrue(app.texts().toString(), app.shows("Account not set up"));

            app.click(R.id.setupLinkText);
            assertTrue(app.activity() instanceof SetupAccountAccessActivity);
            app.view(R.id.continueButton);
        }
    }

    /**
     * Without a card at hand: the info text's link opens the full-name and SSN form, which says what
     * it asks. On a phone's width the link's words wrap over two lines.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void setUpAccessLinkOpensFullNameAndSsnForm() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            openSetUpLinksForm(app);
            app.view(R.id.etFullName);
            app.view(R.id.etSsn);
            assertTrue(app.texts().toString(), app.shows("Enter your full name and Social Security Number to reset your password."));
        }
    }

    /** The card check the bank cannot answer shows the bank's message over the form. */
    @Test
    public void cardCheckTheBankCannotAnswerShowsItsMessage() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.command("validate_password_reset", request -> Response.error(500, "ServerError", "We could not check your card right now."));
            app.clickText("Sign In");
            app.click(R.id.tvForgotUsernamePassword);
            app.type(R.id.etSsn, "123456789");
            app.type(R.id.etCardNumber, "4111111111111111");
            app.type(R.id.etGoodThruDate, "1229");
            app.type(R.id.etSignaturePanelCode, "123");
            app.press(app.view(R.id.btnVerifyCardFlow));
            // The snackbar is read while it shows: settle() runs the clock past its display time.
            String shown = null;
            for (int step = 0; step < 500 && shown == null; step++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                TextView text = app.activity().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
                if (text != null && text.getText().length() > 0) {
                    shown = text.getText().toString();
                }
                Thread.sleep(20);
            }
            app.settle();
            assertEquals("We could not check your card right now.", shown);
        }
    }
}

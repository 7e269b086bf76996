package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set up online access: with the card or a temporary code on the app's screens, or on Okta's page. */
@RunWith(RobolectricTestRunner.class)
public class SetupAccessTest {

    /**
     * A cardholder without online access opens the app's own set-up screens (the bank's configuration
     * turns the Okta web set-up off; the app reads it at start, so it is opened again).
     */
    static AppDriver openSetUp() throws Exception {
        AppDriver app = launchNotSetUp();
        app.clickText("Set Up Account Access");
        return app;
    }

    /** The app, started again for a cardholder without online access, on the sign-in screens. */
    static AppDriver launchNotSetUp() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.state().doc("configuration").addProperty("OktaFeatureOn", false);
        app.server.state().doc("signin").addProperty("registered", false);
        app.reopen();
        return app;
    }

    /** Whether the field of the given id hides what is typed, as a password field does. */
    static boolean masked(AppDriver app, int id) {
        return ((android.widget.EditText) app.view(id)).getTransformationMethod()
                instanceof android.text.method.PasswordTransformationMethod;
    }

    /** Types a username and pauses: the app checks a typed name once typing has stopped for a second. */
    static void typeUsername(AppDriver app, String username) throws Exception {
        app.type(R.id.etUsername, username);
        Thread.sleep(1200);
        app.settle();
    }

    /**
     * Answers the three security questions, the second another of its group picked from its
     * drop-down, checks the username shown and submits the set-up.
     */
    static void answerSecurityQuestions(AppDriver app) throws Exception {
        app.choose(R.id.spinner_question_two, "What is your mother's maiden name?");
        app.type(R.id.et_first_question, "Rex");
        app.type(R.id.et_second_question, "Hale");
        app.type(R.id.et_third_question, "Jamie");
        app.click(R.id.btn_continue);
        assertTrue(app.shows("alexm2026"));
        app.click(R.id.btn_submit);
    }

    /** Fills the card holder's details and the new username and password, and submits them. */
    static void registerCard(AppDriver app, String signaturePanelCode) throws Exception {
        app.click(R.id.retryButton);
        app.type(R.id.etFullName, "Alex Morgan");
        app.type(R.id.etEmail, app.server.state().email);
        app.type(R.id.etSsn, "123456789");
        app.type(R.id.etCardNumber, "4111111111111111");
        app.type(R.id.etGoodThruDate, "1229");
        app.type(R.id.etSignaturePanelCode, signaturePanelCode);
        app.click(R.id.submitButton);

        // A taken username is refused; Submit turns on for a free one.
        typeUsername(app, app.server.state().username);
        assertTrue(app.texts().toString(), app.shows(app.activity().getString(R.string.enter_valid_username)));
        typeUsername(app, "alexm2026");
        app.type(R.id.etPassword, "NewPass1word");
        app.type(R.id.etVerifyPassword, "NewPass1word");
        assertTrue(masked(app, R.id.etPassword) && masked(app, R.id.etVerifyPassword));
        assertTrue(app.view(R.id.btnSubmit).isEnabled());
        app.click(R.id.btnSubmit);
    }

    @Test
    public void newCardholderSetsUpOnlineAccessWithTheCard() throws Exception {
        try (AppDriver app = openSetUp()) {
            registerCard(app, "123");
            answerSecurityQuestions(app);

            assertEquals(java.util.List.of("You're All Set!", "Your account access is set up.", "Next"), app.texts());
            JsonObject signin = app.server.state().doc("signin");
            assertTrue(signin.get("registered").getAsBoolean());
            assertEquals("alexm2026", signin.get("username").getAsString());
            assertEquals("NewPass1word", signin.get("password").getAsString());
            assertEquals("{\"1\":\"REX\",\"4\":\"HALE\",\"5\":\"JAMIE\"}",
                    app.server.state().doc("securityQuestions").get("Answers").toString());
        }
    }

    /**
     * From the set-up screen, without the card: the full name and SSN, a temporary code sent to the
     * phone, then the new username and password and the security questions.
     */
    static void setUpWithTemporaryCode(AppDriver app) throws Exception {
        app.click(R.id.continueButton);
        app.type(R.id.etFullName, "Alex Morgan");
        app.type(R.id.etSsn, "123456789");
        app.click(R.id.btnSubmit);

        // Nothing is sent yet: the choices offer where to send the code.
        assertTrue(app.texts().toString(), app.shows("Text a temporary code to (***) *** - 0142"));
        app.clickText(app.texts().stream().filter(t -> t.endsWith("0142")).findFirst().get());
        app.click(R.id.submitButton);
        assertEquals(app.server.state().phone,
                app.server.state().doc("signin").get("tempCodeSentTo").getAsString());

        // The code the customer received is entered with the SSN, then the new username and password.
        app.type(R.id.etReEnterSSN, "123456789");
        app.type(R.id.etTemporaryAccessCode, app.server.state().code);
        app.click(R.id.btnSubmit);
        app.type(R.id.etEmail, app.server.state().email);
        typeUsername(app, "alexm2026");
        app.type(R.id.etPassword, "NewPass1word");
        app.type(R.id.etVerifyPassword, "NewPass1word");
        assertTrue(masked(app, R.id.etPassword) && masked(app, R.id.etVerifyPassword));
        app.click(R.id.btnNext);
        answerSecurityQuestions(app);
    }

    @Test
    public void temporaryCodeIsSentToTheChosenPhoneAndSetsUpAccess() throws Exception {
        try (AppDriver app = openSetUp()) {
            setUpWithTemporaryCode(app);
            assertTrue(app.shows("Your account access is set up."));
            assertEquals("alexm2026", app.server.state().doc("signin").get("username").getAsString());
        }
    }

    /** A temporary code that starts with a zero goes on as it was typed, zero and all. */
    @Test
    public void temporaryCodeStartingWithZeroSetsUpAccess() throws Exception {
        System.setProperty("stub.code", "012345");
        try (AppDriver app = openSetUp()) {
            setUpWithTemporaryCode(app);
            assertTrue(app.texts().toString(), app.shows("Your account access is set up."));
        } finally {
            System.clearProperty("stub.code");
        }
    }

    /** With the configuration's Okta on, access is set up on Okta's page, which hands back to sign-in. */
    @Test
    public void oktaSetUpPageSetsUpAccessAndReturnsToSignIn() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            String okta = app.server.baseUrl();
            app.server.state().doc("signin").addProperty("registered", false);
            app.reopen();
            app.clickText("Set Up Account Access");
            assertEquals(okta + "okta/setup-account", app.loadedUrl());

            // The customer fills in Okta's page, which the browser posts and then follows to the callback.
            java.net.HttpURLConnection post = AppDriver.postForm(app.loadedUrl(), "NameOnCard=Alex+Morgan"
                    + "&EmailAddress=alex.morgan%40mail.example&Ssn=123456789&CardNumber=4111111111111111&GoodThruDate=12%2F29"
                    + "&SignaturePanelCode=123&Username=alexm2026&Password=NewPass1word");
            assertEquals(303, post.getResponseCode());
            android.webkit.WebView page = app.webView();
            org.robolectric.Shadows.shadowOf(page).getWebViewClient()
                    .shouldOverrideUrlLoading(page, okta + post.getHeaderField("Location").substring(1));
            app.settle();
            assertTrue(app.activity() instanceof com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen);
            assertEquals("alexm2026", app.server.state().doc("signin").get("username").getAsString());
        }
    }
}

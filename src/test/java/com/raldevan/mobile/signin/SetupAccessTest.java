package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.raldevan.mobile.R;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set up online access for a new card (registration), and request a temporary code. */
@RunWith(RobolectricTestRunner.class)
public class SetupAccessTest {

    /**
     * A cardholder without online access opens the app's own set-up screens (the bank's configuration
     * turns the Okta web set-up off; the app reads it at start, so it is opened again).
     */
    static AppDriver openSetUp() throws Exception {
        AppDriver app = AppDriver.launch();
        app.server.state().doc("configuration").addProperty("OktaFeatureOn", false);
        app.server.state().doc("signin").addProperty("registered", false);
        app.reopen();
        app.clickText("Set Up Account Access");
        return app;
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

        app.type(R.id.etUsername, "alexm2026");
        app.type(R.id.etPassword, "NewPass1word");
        app.type(R.id.etVerifyPassword, "NewPass1word");
        app.click(R.id.btnSubmit);
    }

    @Test
    public void newCardholderSetsUpOnlineAccessWithTheCard() throws Exception {
        try (AppDriver app = openSetUp()) {
            registerCard(app, "123");

            app.type(R.id.et_first_question, "Rex");
            app.type(R.id.et_second_question, "Lincoln");
            app.type(R.id.et_third_question, "Jamie");
            app.click(R.id.btn_continue);
            assertTrue(app.shows("alexm2026"));
            app.click(R.id.btn_submit);

            assertTrue(app.shows("Your account access is set up."));
            JsonObject signin = app.server.state().doc("signin");
            assertTrue(signin.get("registered").getAsBoolean());
            assertEquals("alexm2026", signin.get("username").getAsString());
            assertEquals("NewPass1word", signin.get("password").getAsString());
            assertEquals("{\"1\":\"REX\",\"3\":\"LINCOLN\",\"5\":\"JAMIE\"}",
                    app.server.state().doc("securityQuestions").get("Answers").toString());
        }
    }

    @Test
    public void temporaryCodeIsSentToTheChosenPhone() throws Exception {
        try (AppDriver app = openSetUp()) {
            app.click(R.id.continueButton);
            app.type(R.id.etFullName, "Alex Morgan");
            app.type(R.id.etSsn, "123456789");
            app.click(R.id.btnSubmit);

            app.clickText(app.texts().stream().filter(t -> t.endsWith("0142")).findFirst().get());
            app.click(R.id.submitButton);

            assertEquals(app.server.state().phone,
                    app.server.state().doc("signin").get("tempCodeSentTo").getAsString());
        }
    }
}

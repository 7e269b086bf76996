/*
 * Checks sign-in with username and password from start to end: the Okta and bank requests reach
 * the local server and a session is stored under the username. A second sign-in in the same
 * process must get a fresh PKCE code challenge. A wrong password keeps OnBoardingScreen, counts
 * one failed attempt and opens no session.
 */
package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sign in with username and password, against the Okta and bank stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signInWithUsernameAndPasswordReachesHome() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();

            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            // containsAll checks only that each request was made, not their order; the log is the
            // failure message.
            assertTrue(app.server.log().toString(), app.server.log().containsAll(java.util.List.of(
                    "POST /api/v1/authn", "GET /oauth2/default/v1/authorize", "POST /oauth2/default/v1/token",
                    "POST /jumphost/api/command [auth_customer_info]")));
            assertTrue(app.server.state().sessions.containsKey(app.server.state().username));
        }
    }

    /** A second sign-in in the same process proves its authorization code with a new PKCE pair. */
    @Test
    public void eachSignInTakesItsOwnPkceChallenge() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            // The shared PkcePair instance is read after each sign-in; a different challenge the
            // second time shows a new pair was made.
            String first = pkce.PkcePair.INSTANCE.getCodeChallenge();
            app.click(R.id.navigation_home);
            app.clickText("Sign Out");
            app.signIn();
            // This sign-in offers quick view first; the customer skips it.
            app.clickText("Skip");

            assertTrue(app.texts().toString(), app.activity() instanceof BaseHomeNavigationScreen);
            assertNotEquals(first, pkce.PkcePair.INSTANCE.getCodeChallenge());
        }
    }

    @Test
    public void wrongPasswordShowsTheAppsErrorAndStaysOnSignIn() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.clickText("Sign In");
            app.type(R.id.etUsername, app.server.state().username);
            app.type(R.id.etPassword, "not-the-password");
            app.click(R.id.btnSignIn);

            assertTrue(app.texts().toString(), app.shows("The username or password is incorrect."));
            assertTrue(app.activity() instanceof OnBoardingScreen);
            // Exactly one failed attempt is counted for the one wrong password.
            assertEquals(1, app.server.state().doc("signin").get("failedAttempts").getAsInt());
            assertTrue(app.server.state().sessions.isEmpty());
        }
    }
}

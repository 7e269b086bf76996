package com.raldevan.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen;
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen;
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFirstTimeFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: from the launcher intent, after the splash's configuration call, a first-time user
 * reaches the sign-in screen, and its Sign In opens the sign-in fields.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherReachesSignInAfterConfiguration() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            assertTrue(app.server.log().toString(),
                    app.server.log().contains("POST /jumphost/api/command [configuration]"));
            assertTrue(app.activity() instanceof OnBoardingScreen);
            assertTrue(app.fragments().get(0) instanceof SignInFirstTimeFragment);

            app.clickText(app.activity().getString(R.string.signin_sign_in));

            assertEquals(View.VISIBLE, app.view(R.id.etUsername).getVisibility());
            assertEquals(View.VISIBLE, app.view(R.id.etPassword).getVisibility());
            assertTrue(app.view(R.id.btnSignIn).isShown());
        }
    }

    /** A customer who leaves the app while the splash loads and comes back goes on from the splash. */
    @Test
    public void splashLeftWhileLoadingGoesOnWhenReopened() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup().pause().stop();
            app.settle();
            splash.restart().resume();
            assertTrue(splash.get().isFinishing());
        }
    }
}

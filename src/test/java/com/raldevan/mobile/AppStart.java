package com.raldevan.mobile;

import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import androidx.fragment.app.Fragment;

/**
 * The start (README): the app launched from its launcher intent under Robolectric, against the
 * bank API stand-in, to its sign-in screen (a first-time user's Sign In tapped); prints the screen
 * reached and what it shows, and saves it as a PNG.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // A first-time user's welcome screen: Sign In opens the sign-in form.
            if (app.activity().findViewById(R.id.etUsername) == null && app.shows(app.activity().getString(R.string.signin_sign_in))) {
                app.clickText(app.activity().getString(R.string.signin_sign_in));
            }
            System.out.println("Screen: " + app.activity().getClass().getName());
            for (Fragment fragment : app.fragments()) {
                System.out.println("Fragment: " + fragment.getClass().getName());
            }
            System.out.println("Shows:");
            for (String text : app.texts()) {
                System.out.println("  " + text);
            }
            System.out.println("Requests the bank API stand-in answered:");
            for (String request : app.server.log()) {
                System.out.println("  " + request);
            }
            File png = app.screenshot(new File("target/start-screen.png"));
            System.out.println("Screenshot: " + png.getAbsolutePath());
        }
    }
}

package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ViewIds;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.onboarding.fragments.WelcomeBackFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import app.logging.AppPreferences;

/** A returning customer: welcome back, fingerprint sign-in, quick view of the balance. */
@RunWith(RobolectricTestRunner.class)
public class ReturningUserTest {

    /** The phone has an enrolled fingerprint, and the customer turned fingerprint sign-in on in settings. */
    static void fingerprintOn(AppDriver app) {
        BiometricManager biometrics = app.activity().getSystemService(BiometricManager.class);
        ShadowBiometricManager shadow = Shadow.extract(biometrics);
        shadow.setCanAuthenticate(true);
        shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
        AppPreferences.putBoolean("FINGER_PRINT_ENABLED", true);
    }

    @Test
    public void returningUserSignsInWithFingerprint() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            fingerprintOn(app);
            app.reopen();

            assertTrue(app.fragments().toString(), MfaCodeTest.showing(app, WelcomeBackFragment.class));
            assertTrue(app.texts().toString(), app.shows(app.server.state().firstName));
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            app.settle();
            // This sign-in offers quick view first; the customer allows it.
            assertTrue(app.texts().toString(), app.shows("Quick View") && app.shows("Allow Quick View"));
            assertEquals(app.texts().toString(), 1, app.texts().stream().filter("Skip"::equals).count());
            app.click(ViewIds.allowButton);
            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            assertTrue(app.server.log().contains("POST /oauth2/default/v1/token"));

            // Next time, quick view shows the balances from the welcome-back screen, before signing in.
            app.reopen();
            assertTrue(MfaCodeTest.showing(app, WelcomeBackFragment.class));
            app.click(R.id.quickViewToggle);
            assertTrue(app.texts().toString(), app.shows("$310.75") || app.shows("$1,250.40"));
            // The balance is laid out to be read, not squeezed to nothing.
            assertTrue(app.view(R.id.tvCurrentBalance).getHeight() > 0);
            assertTrue(MfaCodeTest.showing(app, WelcomeBackFragment.class));
        }
    }
}

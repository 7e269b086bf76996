package com.raldevan.mobile.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.biometrics.BiometricManager;

import com.raldevan.mobile.R;
import com.raldevan.mobile.ViewIds;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;

import app.logging.AppPreferences;

/** Quick pay: from the quick view of the balances, before signing in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1400dp")
public class QuickPayTest {

    @Test
    public void quickPay() throws Exception {
        try (AppDriver app = PayBillTest.launch()) {
            app.signIn();
            // The phone has an enrolled fingerprint and the customer turned fingerprint sign-in on;
            // the next fingerprint sign-in offers quick view, which the customer allows.
            BiometricManager biometrics = app.activity().getSystemService(BiometricManager.class);
            ShadowBiometricManager shadow = Shadow.extract(biometrics);
            shadow.setCanAuthenticate(true);
            shadow.setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG);
            AppPreferences.putBoolean("FINGER_PRINT_ENABLED", true);
            app.reopen();
            for (int i = 0; ; i++) {
                try {
                    ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
                    break;
                } catch (IllegalStateException promptNotShownYet) {
                    if (i == 3) {
                        throw promptNotShownYet;
                    }
                    app.settle();
                }
            }
            app.settle();
            app.click(ViewIds.allowButton);

            // Next time, before signing in: quick view, the card's balance, quick pay.
            app.reopen();
            app.click(R.id.quickViewToggle);
            app.clickText("$310.75");
            // Quick pay asks for a quick code; this customer sets one (entered twice).
            app.enterPasscode("2468");
            app.enterPasscode("2468");
            app.clickText("Done");
            assertTrue(app.texts().toString(), app.shows("Mastercard (•••5454)"));
            PayBillTest.tap(app, R.id.rlStandardPayment);
            app.click(R.id.btnMakePayment);
            app.click(R.id.tv_delivery_action);
            app.clickText(PayBillTest.dayAhead());
            app.click(R.id.nextButton);
            app.click(R.id.btnContinue);
            app.click(R.id.continueBtnLayout);

            assertTrue(app.texts().toString(), app.shows("Standard Payment Submitted"));
            assertEquals(285.75, app.server.state().card("1002").get("Balance").getAsDouble(), 0.001);
        }
    }
}

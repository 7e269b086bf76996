/*
 * Drives the sign-in flow into its three exception screens by changing the local server's state
 * before each action: a forced password change whose form is refused twice before it succeeds, a
 * lock after repeated wrong passwords, and a session that times out on the MFA code screen. Each
 * test launches its own AppDriver in try-with-resources, so close() shuts the server even when an
 * assertion fails. The screen reached is checked by the top activity or by the fragment shown,
 * through MfaCodeTest.showing.
 */
package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.forcepasswordupdate.activity.ForcePasswordUpdateActivity;
import com.raldevan.mobile.phase3.okta.fragment.MFACodeVerificationFragment;
import com.raldevan.mobile.phase3.okta.fragment.OktaAccountLockedFragment;
import com.raldevan.mobile.phase3.okta.fragment.OktaSessionTimeoutFragment;
import com.raldevan.mobile.phase3.onboarding.fragments.SignInFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The forced password update, account locked and session timed out screens of the sign-in flow. */
@RunWith(RobolectricTestRunner.class)
public class LockedAndTimeoutTest {

    /**
     * Signs in with the server's username and the given password, opening the sign-in form first
     * only when the top activity holds no etUsername view, so it can be called again and again
     * while the form stays up after a refused attempt.
     */
    static void signInWith(AppDriver app, String password) throws Exception {
        if (app.activity().findViewById(R.id.etUsername) == null) {
            app.clickText("Sign In");
        }
        app.type(R.id.etUsername, app.server.state().username);
        app.type(R.id.etPassword, password);
        app.click(R.id.btnSignIn);
    }

    @Test
    public void forcedPasswordUpdateSetsTheNewPasswordBeforeSigningIn() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // Set on the server's sign-in document before signIn, so that this sign-in lands on
            // ForcePasswordUpdateActivity, as the next line asserts.
            app.server.state().doc("signin").addProperty("forcePasswordChange", true);
            app.signIn();
            assertTrue(app.activity() instanceof ForcePasswordUpdateActivity);

            // A wrong SSN is refused by the bank and shown under the SSN field.
            app.type(R.id.etSsn, "123456780");
            app.type(R.id.etNewPassword, "Brand1NewPass");
            app.type(R.id.etVerifyNewPassword, "Brand1NewPass");
            app.click(R.id.btnSubmit);
            // The lookup starts at tilSsn, so the error only counts when it sits inside the SSN
            // field's layout, not elsewhere on the screen.
            assertTrue(app.texts().toString(), AppDriver.find(app.view(R.id.tilSsn),
                    app.activity().getString(R.string.validation_error_ssn)) != null);

            // The current password is refused as the new one by the bank, which names the field.
            app.type(R.id.etSsn, "123456789");
            // The server's current password is typed as the new one, and the refusal must come
            // back as the password validation error.
            app.type(R.id.etNewPassword, app.server.state().password);
            app.type(R.id.etVerifyNewPassword, app.server.state().password);
            app.click(R.id.btnSubmit);
            assertTrue(app.texts().toString(), app.shows(app.activity().getString(R.string.validation_error_password)));

            app.type(R.id.etNewPassword, "Brand1NewPass");
            app.type(R.id.etVerifyNewPassword, "Brand1NewPass");
            app.click(R.id.btnSubmit);

            assertTrue(app.shows(app.activity().getString(R.string.password_reset_successful)));
            assertEquals("Brand1NewPass", app.server.state().doc("signin").get("password").getAsString());
            // Besides storing the new password, the successful submit must clear the
            // forcePasswordChange flag this test set.
            assertFalse(app.server.state().doc("signin").get("forcePasswordChange").getAsBoolean());
            app.click(R.id.btnStatusAction);
            assertTrue(MfaCodeTest.showing(app, SignInFragment.class));
        }
    }

    @Test
    public void accountLockedAfterRepeatedWrongPasswords() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // Three wrong passwords, "wrong-0" to "wrong-2", must not yet lock the account; the
            // fourth attempt locks it even with the right password.
            for (int attempt = 0; attempt < 3; attempt++) {
                signInWith(app, "wrong-" + attempt);
            }
            assertFalse(MfaCodeTest.showing(app, OktaAccountLockedFragment.class));

            signInWith(app, app.server.state().password);
            assertTrue(MfaCodeTest.showing(app, OktaAccountLockedFragment.class));
            assertTrue(app.shows("Your account is locked."));
            // No session is opened for a locked customer, even though the last password was right.
            assertTrue(app.server.state().sessions.isEmpty());

            app.click(R.id.btn_return_to_sign_in);
            assertTrue(MfaCodeTest.showing(app, SignInFragment.class));
        }
    }

    @Test
    public void sessionTimesOutWhenTheCodeStepTakesTooLong() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // With mfaRequired set, sign-in stops at the identity step, where text is chosen and a
            // code is sent.
            app.server.state().doc("signin").addProperty("mfaRequired", true);
            app.signIn();
            app.click(R.id.rb_sms_verification);
            app.click(R.id.btn_send_code);
            assertTrue(MfaCodeTest.showing(app, MFACodeVerificationFragment.class));

            // The customer leaves the code screen open past the life of the sign-in transaction,
            // then asks for a new code once the app allows it.
            app.server.state().doc("signin").addProperty("stateTokenSeconds", 0);
            // Advances the main looper's clock by 31 seconds without real waiting, so that tasks
            // the code screen posted for later run before the tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // The click goes through AppDriver's tap, which fails when the view is disabled or not
            // shown.
            app.click(R.id.tv_request_new_code);

            // The assertEquals below compares the whole list of shown texts in order, so any extra
            // text, such as a dialog or toast, fails it.
            assertTrue(MfaCodeTest.showing(app, OktaSessionTimeoutFragment.class));
            // The screen reads its title, its message, then its button.
            assertEquals(java.util.List.of(app.activity().getString(R.string.session_time_out),
                    app.activity().getString(R.string.session_time_out_info),
                    app.activity().getString(R.string.signin_lbl_btn_return_to_sign_in)), app.texts());
            // This screen's button has its own id, unlike the locked screen's
            // btn_return_to_sign_in.
            app.click(R.id.btnReturnToSignIn);
            assertTrue(MfaCodeTest.showing(app, SignInFragment.class));
        }
    }
}

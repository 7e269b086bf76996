/*
 * Tests the second sign-in factor, with mfaRequired set on the server's sign-in document before
 * signIn. One path picks text, sends the code, types the server's code and reaches the home
 * screen; the other picks email and gets the missing-code and wrong-code messages. showing() is
 * also used by the other sign-in tests to tell which fragment is up.
 */
package com.raldevan.mobile.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.okta.fragment.MFACodeVerificationFragment;
import com.raldevan.mobile.phase3.okta.fragment.MFAVerifyIdentityFragment;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import androidx.fragment.app.Fragment;

/** The second factor: Okta asks for a code, sent by text, typed on the code screen. */
@RunWith(RobolectricTestRunner.class)
public class MfaCodeTest {

    /**
     * True when any visible fragment of the top activity, nested child fragments included, is of
     * the given type or a subclass; false when none is shown.
     */
    static boolean showing(AppDriver app, Class<? extends Fragment> type) {
        for (Fragment fragment : app.fragments()) {
            if (type.isInstance(fragment)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void signInWithCodeSentByTextReachesHome() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().doc("signin").addProperty("mfaRequired", true);
            app.signIn();
            assertTrue(app.fragments().toString(), showing(app, MFAVerifyIdentityFragment.class));
            // The phone and email options show only masked parts of the customer's contacts.
            assertTrue(app.texts().toString(), app.shows("Text: ***-***-0142") && app.shows("Email: alex"));

            app.click(R.id.rb_sms_verification);
            app.click(R.id.btn_send_code);
            assertTrue(showing(app, MFACodeVerificationFragment.class));
            assertTrue(app.texts().toString(), app.texts().containsAll(java.util.List.of("Enter the code we sent you", "Code sent to ***-***-0142")));
            // codesSent, serialised as a JSON array, must hold exactly one "sms": one code sent,
            // and sent by text.
            assertEquals("[\"sms\"]", app.server.state().doc("signin").get("codesSent").toString());

            app.type(R.id.et_enter_code, app.server.state().code);
            app.click(R.id.btn_verify_code);

            assertTrue(app.activity() instanceof BaseHomeNavigationScreen);
            assertTrue(app.server.log().contains("POST /jumphost/api/command [auth_customer_info]"));
        }
    }

    @Test
    public void wrongOrMissingCodeIsRefusedOnTheCodeScreen() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.server.state().doc("signin").addProperty("mfaRequired", true);
            app.signIn();
            app.click(R.id.rb_email_verification);
            app.click(R.id.btn_send_code);

            // Verify with the field still empty must give otp_missing before any wrong code is
            // tried.
            app.click(R.id.btn_verify_code);
            assertTrue(app.shows(app.activity().getString(R.string.otp_missing)));

            app.type(R.id.et_enter_code, "000000");
            app.click(R.id.btn_verify_code);
            assertTrue(app.shows(app.activity().getString(R.string.otp_incorrect)));
            assertTrue(showing(app, MFACodeVerificationFragment.class));
            // A wrong code leaves the customer on the code screen with no session opened.
            assertTrue(app.server.state().sessions.isEmpty());
        }
    }
}

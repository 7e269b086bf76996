/*
 * Drives the app through AppDriver into its error, maintenance and forced-update screens. It
 * scripts the stub bank server's answer to the auth_customer_info command, or serves a
 * min_supported_build value through FirebaseRemoteConfig.SERVED before launch. Each test checks
 * the activity and first fragment shown, the visible texts, and what the screen's button or link
 * does next. Tests that rewrite a Firestore document put the old content back in a finally block,
 * because that document lives outside any one AppDriver. The phone-number test also clears the
 * ErrorCache singleton.
 */
package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.error.activity.ErrorScreenActivity;
import com.raldevan.mobile.phase2.error.fragment.MaintenanceFragment;
import com.raldevan.mobile.phase2.error.fragment.MandatoryUpdateFragment;
import com.raldevan.mobile.phase2.error.model.ErrorCache;
import com.raldevan.mobile.phase3.onboarding.activity.OnBoardingScreen;
import com.raldevan.mobile.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.bank.Response;

/**
 * The error, maintenance and forced-update screens, reached the way the app reaches them: the
 * bank's answers at sign-in and the minimum build in the remote configuration.
 */
@RunWith(RobolectricTestRunner.class)
public class ErrorScreensTest {

    @Test
    public void maintenanceAnswerAtSignInOpensTheMaintenanceScreen() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // The handler is registered before signIn, so the very first sign-in request already
            // gets the 503 answer.
            app.server.command("auth_customer_info", request -> Response.error(503, "Maintenance", "Down for maintenance"));
            app.signIn();

            assertTrue(app.activity() instanceof ErrorScreenActivity);
            // Index 0 is the first fragment the error activity hosts, which for a 503 at sign-in
            // is the maintenance one.
            assertTrue(app.fragments().get(0) instanceof MaintenanceFragment);
            assertTrue(app.shows("Under Maintenance"));
            assertTrue(app.shows("Our app is currently unavailable"));
            assertTrue(shown(app.view(R.id.ivWarning)));

            // The instance is kept before the click, because once it finishes app.activity() may
            // report a different activity.
            Activity maintenance = app.activity();
            app.click(R.id.btn_ok);
            assertTrue(maintenance.isFinishing());
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void maintenancePhoneNumberIsCalledOnceTheCallIsAllowed() throws Exception {
        // The bank's maintenance text (its error texts in Firestore) names a number to call.
        DocumentReference errors = FirebaseFirestore.getInstance().collection("Errors").document("default");
        // The nested map gives the document's shape, status class "5XX", then status "503", then
        // the three texts, and the number inside the secondary message is what clickLink later
        // finds.
        errors.set(Map.of("5XX", Map.of("503", Map.of("errorTitle", "Under Maintenance",
                "errorMessage", "Our app is currently unavailable.",
                "errorSecondaryMessage", "For help with a payment, call us at 1-800-555-0199."))));
        try (AppDriver app = AppDriver.launch()) {
            app.server.command("auth_customer_info", request -> Response.error(503, "Maintenance", "Down for maintenance"));
            app.signIn();
            app.clickLink("1-800-555-0199");

            // The app asks for the call permission first; the customer allows it.
            ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(app.activity()).getLastRequestedPermission();
            // Comparing whole lists also fails if any other permission was requested together with
            // CALL_PHONE.
            assertEquals(List.of(Manifest.permission.CALL_PHONE), List.of(asked.requestedPermissions));
            // The grant is recorded in the shadow application first, then the result is delivered
            // with the request code the app itself chose, as a real permission dialog would return
            // it.
            Shadows.shadowOf(app.activity().getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            app.activity().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED});
            app.settle();
            // handedOn collects the intents the app started, and the dialled URI has the dashes
            // stripped: "1-800-555-0199" becomes "tel:18005550199".
            assertTrue(app.handedOn.toString(), app.handedOn.stream().anyMatch(call ->
                    Intent.ACTION_CALL.equals(call.getAction()) && "tel:18005550199".equals(String.valueOf(call.getData()))));
        } finally {
            // These run even when an assertion fails, so the Firestore texts and the cached errors
            // of this test do not carry into others.
            errors.set(Map.of());
            ErrorCache.Companion.getInstance().getCache().clear();
        }
    }

    @Test
    public void serverErrorsAtSignInShowTheBanksMessageOrMaintenance() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // An error the bank explains: its message on the sign-in form, which stays.
            app.server.command("auth_customer_info", request -> Response.error(500, "ServerError", "We could not sign you in right now."));
            app.signIn();
            assertTrue(app.activity() instanceof OnBoardingScreen);
            assertTrue(app.shows("We could not sign you in right now."));

            // A web page in place of the bank's answer (its servers are down): maintenance.
            app.server.command("auth_customer_info", request -> Response.json(502, "<html><body>Bad gateway</body></html>")
                    .header("Content-Type", "text/html; charset=utf-8"));
            // The retry goes through the form's sign-in button and not signIn(), so the log count
            // below covers exactly the two attempts.
            app.click(R.id.btnSignIn);
            assertTrue(app.activity() instanceof ErrorScreenActivity);
            assertTrue(app.shows("Under Maintenance"));
            assertFalse(app.shows("We could not sign you in right now."));
            // Two log lines tagged [auth_customer_info] means one request per attempt.
            assertEquals(2, app.server.log().stream().filter(line -> line.contains("[auth_customer_info]")).count());
        }
    }

    @Test
    public void minimumBuildFromRemoteConfigOpensTheForcedUpdateScreen() throws Exception {
        // The app's own build (1499) is still supported: the start goes on to sign-in.
        FirebaseRemoteConfig.SERVED.put("min_supported_build", "{\"min_build_android\":1499}");
        try (AppDriver app = AppDriver.launch()) {
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof OnBoardingScreen);
        }

        // With 1500 the minimum is one above the app's build (1499), so the start is blocked; with
        // 1499 it equals the build and the start goes on.
        FirebaseRemoteConfig.SERVED.put("min_supported_build", "{\"min_build_android\":1500}");
        try (AppDriver app = AppDriver.launch()) {
            assertTrue(app.activity() instanceof ErrorScreenActivity);
            assertTrue(app.fragments().get(0) instanceof MandatoryUpdateFragment);
            assertTrue(app.texts().toString(), app.shows("Update Required"));
            assertTrue(shown(app.view(R.id.ivWarning)));
            // No authn request appears, so the build check happens before any sign-in call.
            assertFalse(app.server.log().toString().contains("/api/v1/authn"));

            // The store opens outside the app: its intent is read before the driver moves on.
            app.press(app.view(R.id.btn_ok));
            // Idling the main looper runs the click's posted work, so the started store intent is
            // recorded before it is read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Intent store = Shadows.shadowOf(app.activity().getApplication()).getNextStartedActivity();
            assertEquals("market://details?id=com.raldevan.mobile", String.valueOf(store.getData()));

            // Having trouble updating: the steps and the message (with the app's version) from Firestore.
            app.clickText("Having trouble updating?");
            assertTrue(app.texts().toString(), app.shows("1. Open the Google Play Store app.") && app.shows("You are using v24.03.1."));
            // The generic error text is absent, so the Firestore content loaded.
            assertFalse(app.shows("Sorry, something went wrong"));
        }
    }

    @Test
    public void havingTroubleUpdatingShowsAMessageThatHasOnlyItsTitle() throws Exception {
        // The Firestore document's message holds its title alone, without the description.
        DocumentReference android = FirebaseFirestore.getInstance().collection("MandatoryUpdate").document("Android");
        // getResult is called without waiting, so the read task must already be complete at this
        // point.
        Map<String, Object> update = android.get().getResult().getData();
        // The copy leaves update untouched, so the finally block can write the original content
        // back.
        Map<String, Object> titleOnly = new LinkedHashMap<>(update);
        // minAppReqAndroid becomes a one-element list holding only the title, with no description
        // after it.
        titleOnly.put("minAppReqAndroid", new ArrayList<>(List.of("Your Version")));
        android.set(titleOnly);
        FirebaseRemoteConfig.SERVED.put("min_supported_build", "{\"min_build_android\":1500}");
        try (AppDriver app = AppDriver.launch()) {
            app.clickText("Having trouble updating?");
            assertTrue(app.texts().toString(), app.shows("Your Version") && app.shows("1. Open the Google Play Store app."));
            // Neither the description ("You are using") nor the generic error appears, so the
            // missing second element does not break the screen.
            assertFalse(app.shows("You are using") || app.shows("Sorry, something went wrong"));
        } finally {
            android.set(update);
        }
    }

    /** The animation's place shows its placeholder art. */
    private static boolean shown(ImageView image) {
        // All three checks must hold: visible in the hierarchy, a drawable set, and laid out with
        // a nonzero height, so a view that is visible but never laid out fails.
        return image.isShown() && image.getDrawable() != null && image.getHeight() > 0;
    }
}

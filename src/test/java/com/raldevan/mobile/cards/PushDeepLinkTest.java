package com.raldevan.mobile.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase3.base.activity.BaseHomeNavigationScreen;
import com.raldevan.mobile.phase3.cashbackRewards.activity.CashbackRewardsLandingActivity;
import com.raldevan.mobile.phase3.onboarding.activity.SplashScreen;
import com.raldevan.mobile.phase3.supporthelp.activity.ReferAFriendActivityNew;
import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.ui.home.activities.CLIOfferActivity;
import com.raldevan.mobile.urbanairship.services.AirshipFireBaseMessagingServiceNew;
import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/** A push notification's deep link, opened by the customer: the app opens the screen (and the card) it names. */
@RunWith(RobolectricTestRunner.class)
public class PushDeepLinkTest {

    @Test
    public void pushDeepLinkOpensTheScreenItNames() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            // The app starts from a push whose link is a home tab: once signed in, home opens on
            // that tab (Settings), which opens the screen the link names.
            openPush(app, "home/referfriend");
            app.signIn();
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof ReferAFriendActivityNew);
            app.back();
            assertEquals(R.id.navigation_settings, ((BottomNavigationView) app.view(R.id.navView)).getSelectedItemId());

            openPush(app, "home/support");

            assertTrue(app.activity().getClass().getName(), app.activity() instanceof SupportAndHelpActivityNew);
            assertTrue(app.texts().toString(), app.shows("Lost or Stolen Cards"));

            // A push whose link is home itself leaves the customer on home.
            app.back();
            openPush(app, "home");
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof BaseHomeNavigationScreen);

            // A push that names a card by its last four digits opens that card's screen: here the
            // Mastercard's cash back rewards, not the first card's points.
            Map<String, String> data = new HashMap<>();
            data.put("com.urbanairship.push.ALERT", "Your cash back is ready.");
            data.put("com.urbanairship.actions", "{\"^d\":\"rewards\"}");
            data.put("CARDLASTFOUR", "5454");
            Context context = app.activity().getApplicationContext();
            AirshipFireBaseMessagingServiceNew.Companion.forwardMessage(context,
                    new RemoteMessage.Builder("app@fcm").setData(data).build());
            app.settle();
            shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0).contentIntent.send();
            app.settle();
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof CashbackRewardsLandingActivity);
            assertTrue(app.texts().toString(), app.shows("Mastercard 5454"));
        }
    }

    /** A push that opens an offer from the Offers tab opens it once: back from it is the Offers tab. */
    @Test
    public void pushOfferOpensOnce() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            openPush(app, "home/credit_line_increase_step_1");
            app.signIn();
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof CLIOfferActivity);
            app.back();
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof BaseHomeNavigationScreen);
            assertEquals(R.id.navigation_offer, ((BottomNavigationView) app.view(R.id.navView)).getSelectedItemId());
        }
    }

    /** A link that reaches the splash while it is open is the one followed: here help. */
    @Test
    public void linkToOpenSplashIsFollowed() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            Robolectric.buildActivity(SplashScreen.class).setup()
                    .newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://raldevan.app.link/open?reference_id=9")));
            app.settle();
            assertTrue(app.activity().getClass().getName(), app.activity() instanceof SupportAndHelpActivityNew);
        }
    }

    /** What Airship does when the customer taps a notification with a deep link: runs the app's action. */
    static void openPush(AppDriver app, String path) throws Exception {
        Bundle metadata = new Bundle();
        metadata.putString(ActionArguments.REGISTRY_ACTION_NAME_METADATA, "deep_link_action");
        Action action = UAirship.shared().getActionRegistry().getEntry("deep_link_action").getDefaultAction();
        action.perform(new ActionArguments(Action.SITUATION_PUSH_OPENED, new ActionValue(path), metadata));
        app.settle();
    }
}

package com.raldevan.mobile.cards;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.raldevan.mobile.phase3.supporthelp.activity.SupportAndHelpActivityNew;
import com.raldevan.mobile.testing.AppDriver;
import com.urbanairship.UAirship;
import com.urbanairship.actions.Action;
import com.urbanairship.actions.ActionArguments;
import com.urbanairship.actions.ActionValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push notification's deep link, opened by the customer: the app opens the screen it names. */
@RunWith(RobolectricTestRunner.class)
public class PushDeepLinkTest {

    @Test
    public void pushDeepLinkOpensTheScreenItNames() throws Exception {
        try (AppDriver app = AppDriver.launch()) {
            app.signIn();
            openPush(app, "home/support");

            assertTrue(app.activity().getClass().getName(), app.activity() instanceof SupportAndHelpActivityNew);
            assertTrue(app.texts().toString(), app.shows("Lost or Stolen Cards"));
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

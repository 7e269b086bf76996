package com.raldevan.mobile.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.RemoteMessage;
import com.raldevan.mobile.R;
import com.raldevan.mobile.phase2.messages.activity.MessageDetailActivity;
import com.raldevan.mobile.phase3.messages.activity.MessageCentreActivityNew;
import com.raldevan.mobile.testing.AppDriver;
import com.raldevan.mobile.urbanairship.services.AirshipFireBaseMessagingServiceNew;
import com.raldevan.mobile.views.SwipeActionLayout;
import com.urbanairship.messagecenter.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/** Message center: a message pushed to the signed-in customer, in the inbox, opened and deleted. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MessageCenterTest {

    @Test
    public void inboxShowsThePushedMessageWhichOpensAndDeletes() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            Map<String, String> data = new HashMap<>();
            data.put("_uamid", "m1");
            data.put("named_user", String.valueOf(app.server.state().customerId));
            data.put("com.urbanairship.title", "Your statement is ready");
            data.put("com.urbanairship.push.ALERT", "Your new statement is ready to view.");
            AirshipFireBaseMessagingServiceNew.Companion.forwardMessage(app.activity().getApplicationContext(),
                    new RemoteMessage.Builder("app@fcm").setData(data).build());
            app.settle();

            app.click(R.id.ivMessageCenter);
            assertTrue(app.activity() instanceof MessageCentreActivityNew);
            assertTrue(app.texts().toString(), app.shows("Your statement is ready"));

            app.clickText("Your statement is ready");
            assertTrue(app.activity() instanceof MessageDetailActivity);
            assertTrue(app.texts().toString(), app.shows("Your statement is ready"));

            // Back on the list, the row is swiped open to its Delete action.
            app.back();
            android.view.View row = AppDriver.find(app.activity().getWindow().getDecorView(), "Your statement is ready");
            while (!(row instanceof SwipeActionLayout)) {
                row = (android.view.View) row.getParent();
            }
            app.swipeLeft(row);
            app.clickText("Delete");
            app.clickText("Yes");
            assertFalse(app.texts().toString(), app.shows("Your statement is ready"));
            assertEquals(0, MessageCenter.shared().getInbox().getMessages().size());
        }
    }
}

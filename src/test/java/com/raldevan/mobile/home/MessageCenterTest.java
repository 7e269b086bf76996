/*
 * Pushes messages into the shared message center through the app's messaging service and checks
 * the inbox screen. A single message opens into its detail screen and is deleted by a swipe. Two
 * messages picked by long presses are deleted together, and a message arriving mid-selection
 * leaves no old pick behind. push builds the payload for the signed-in customer and settles the
 * screen, and longPress climbs from a title to its row. Counts are read from
 * MessageCenter.shared(), which outlives a test, so the third test empties it in finally.
 */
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** Message center: messages pushed to the signed-in customer, in the inbox, opened and deleted, alone or together. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MessageCenterTest {

    @Test
    public void inboxShowsThePushedMessageWhichOpensAndDeletes() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            push(app, "m1", "Your statement is ready");
            // The message icon on the home screen opens the inbox list.
            app.click(R.id.ivMessageCenter);
            assertTrue(app.activity() instanceof MessageCentreActivityNew);
            assertTrue(app.texts().toString(), app.shows("Your statement is ready"));

            app.clickText("Your statement is ready");
            assertTrue(app.activity() instanceof MessageDetailActivity);
            assertTrue(app.texts().toString(), app.shows("Your statement is ready"));

            // Back on the list, the row is swiped open to its Delete action.
            app.back();
            // The title's text view sits inside the row, so the loop climbs parents until it
            // reaches the SwipeActionLayout that can be swiped; it relies on such a layout
            // existing above the title.
            android.view.View row = AppDriver.find(app.activity().getWindow().getDecorView(), "Your statement is ready");
            while (!(row instanceof SwipeActionLayout)) {
                row = (android.view.View) row.getParent();
            }
            // Swiping left opens the row's Delete action, and Yes confirms the delete in the
            // dialog that follows.
            app.swipeLeft(row);
            app.clickText("Delete");
            app.clickText("Yes");
            assertFalse(app.texts().toString(), app.shows("Your statement is ready"));
            // An empty inbox shows the delete reached the message center itself, not only the list
            // on screen.
            assertEquals(0, MessageCenter.shared().getInbox().getMessages().size());
        }
    }

    /** Two messages chosen by long presses are deleted together. */
    @Test
    public void messagesChosenByLongPressesAreDeletedTogether() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            push(app, "m1", "Your statement is ready");
            push(app, "m2", "Your payment was received");
            app.click(R.id.ivMessageCenter);
            // The first long press starts choosing and the second adds the other message, so one
            // Delete removes both.
            longPress(app, "Your statement is ready");
            longPress(app, "Your payment was received");

            app.clickText("Delete");
            app.clickText("Yes");
            assertFalse(app.texts().toString(), app.shows("Your statement is ready"));
            assertFalse(app.texts().toString(), app.shows("Your payment was received"));
            assertEquals(0, MessageCenter.shared().getInbox().getMessages().size());
        }
    }

    /** A message that arrives while messages are being chosen leaves no stale choice behind: only the message chosen next is deleted. */
    @Test
    public void messageArrivingWhileChoosingLeavesOnlyTheNextChoiceToDelete() throws Exception {
        try (AppDriver app = HomeApp.signIn()) {
            push(app, "m1", "Your statement is ready");
            push(app, "m2", "Your payment was received");
            app.click(R.id.ivMessageCenter);
            // Message m1 is chosen, then m3 arrives and the list refreshes while the choice is
            // open.
            longPress(app, "Your statement is ready");
            push(app, "m3", "Your card has shipped");

            // Pressing m1 again leaves it as the only choice: after the delete m2 and m3 remain,
            // so the inbox holds 2 and the payment message still shows.
            longPress(app, "Your statement is ready");
            app.clickText("Delete");
            app.clickText("Yes");
            assertFalse(app.texts().toString(), app.shows("Your statement is ready"));
            assertTrue(app.texts().toString(), app.shows("Your payment was received"));
            assertEquals(2, MessageCenter.shared().getInbox().getMessages().size());
        } finally {
            // Runs whether or not the assertions passed, so no message from this test stays in the
            // shared inbox for the next one.
            MessageCenter.shared().getInbox().deleteMessages(Arrays.asList("m1", "m2", "m3"));
        }
    }

    private static void push(AppDriver app, String id, String title) throws Exception {
        Map<String, String> data = new HashMap<>();
        // The id under "_uamid" is the one deleteMessages uses in cleanup, and named_user takes
        // the customer id from the server's state.
        data.put("_uamid", id);
        data.put("named_user", String.valueOf(app.server.state().customerId));
        data.put("com.urbanairship.title", title);
        data.put("com.urbanairship.push.ALERT", title + ".");
        AirshipFireBaseMessagingServiceNew.Companion.forwardMessage(app.activity().getApplicationContext(),
                new RemoteMessage.Builder("app@fcm").setData(data).build());
        // Settling lets the inbox and the screen take in the new message before the caller looks
        // for it.
        app.settle();
    }

    /** Presses the message's row until its long press fires. */
    private static void longPress(AppDriver app, String title) throws Exception {
        android.view.View row = AppDriver.find(app.activity().getWindow().getDecorView(), title);
        // Climbs from the title's view to the row whose id is cl_main, the view the long press is
        // performed on.
        while (row.getId() != R.id.cl_main) {
            row = (android.view.View) row.getParent();
        }
        row.performLongClick();
        app.settle();
    }
}
